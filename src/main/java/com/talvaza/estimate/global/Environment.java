package com.talvaza.estimate.global;

/**
 * Only PRODUCTION exists, and BaseApplication selects it.
 */
public enum Environment
{ PRODUCTION
  { 
  };

  // The backend's base URL; each call site adds its own path. The setting estimate.backend points it elsewhere.
  public String getBaseUrl()
  { return System.getProperty("estimate.backend", "https://apps.quotation.example");
  }
}
