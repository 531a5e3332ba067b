// Stand-in for Firebase Cloud Messaging (push service), which can't be had here: the service the app extends.
// No message arrives by itself; a test hands one to the service with onMessageReceived(new RemoteMessage(bundle)).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
