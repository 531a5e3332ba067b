package com.talvaza.estimate.global;

public enum Environment
{ PRODUCTION
  { 
  }
}
