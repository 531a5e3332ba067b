package com.talvaza.estimate.global;

import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class BaseApplication extends Application 
{ @Override
  protected void attachBaseContext(Context base) 
  {	super.attachBaseContext(base);
	b.m.a_2.l(this);
  }
  
  @Override
  public void onCreate() 
  { super.onCreate();
	Environment current = Environment.PRODUCTION;
	FirebaseApp.m(this);
	FirebaseMessaging.d().k(true);
	FirebaseMessaging.d().l("globalquotation");
  }
  
}
