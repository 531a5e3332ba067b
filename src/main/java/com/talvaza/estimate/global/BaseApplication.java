package com.talvaza.estimate.global;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class BaseApplication extends Application 
{ @Override
  protected void attachBaseContext(Context base) 
  {	super.attachBaseContext(base);
	MultiDex.install(this);
  }
  
  @Override
  public void onCreate() 
  { super.onCreate();
	Environment current = Environment.PRODUCTION;
	FirebaseApp.initializeApp(this);
	FirebaseMessaging.getInstance().setAutoInitEnabled(true);
	FirebaseMessaging.getInstance().subscribeToTopic("globalquotation");
  }
  
}
