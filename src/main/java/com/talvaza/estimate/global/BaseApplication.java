/*
 * Sets up the process once: MultiDex is installed as the base context attaches, and onCreate
 * starts Firebase, enables messaging auto-init and subscribes to the "globalquotation" topic.
 */
package com.talvaza.estimate.global;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

public class BaseApplication extends Application 
{ private static RequestQueue requestQueue;

  // One request queue for the whole app; a queue for each call would start dispatcher threads that never stop
  public static synchronized RequestQueue getRequestQueue(Context context)
  { if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	// The lazily built queue holds the application context, so the static field keeps no activity
	// alive.
	return requestQueue;
  }

  @Override
  protected void attachBaseContext(Context base) 
  {	super.attachBaseContext(base);
	// Installed here so the extra dex files load before other app classes are used.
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
