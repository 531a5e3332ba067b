/*
 * Turns each incoming Firebase Cloud Messaging message that has a notification part into a system
 * notification that opens the quotation screen when tapped. onMessageReceived passes such messages
 * to showNotification, which gets the notification manager, registers the channel and builds the
 * notification. When the message has an image URL, the image is downloaded over HTTP and shown as
 * a big picture. createNotificationChannel reads the notificationManager field, so it works only
 * after showNotification has set it.
 */
package com.talvaza.estimate.pnotif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.talvaza.estimate.R;
import com.talvaza.estimate.quotation.activity.NQuotation;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class NotifyService extends FirebaseMessagingService {

    /**
     * The same id is passed to each NotificationCompat.Builder, tying every notification here to
     * the one channel created below.
     */
    String channelId = "PUSH";
    String channelName = "Go Notification";
    String channelDescription = "Notify Me";
    NotificationManager notificationManager;
    private void createNotificationChannel() {

// Notification Channels are Needed from Android Oreo Onwards

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String name = channelName;
            String description = channelDescription;
            // On Android 8 and later this channel importance, not the builder's PRIORITY_HIGH,
            // decides how prominent the notification is.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);

// Register Channel with System; You Can't Change Importance.

            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Blocks the calling thread until the image arrives; FirebaseMessagingService delivers
     * messages off the main thread. Any IOException gives null, and decodeStream also gives null
     * for data it cannot decode, so callers get either a bitmap or null.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();

            return BitmapFactory.decodeStream(urlConnection.getInputStream());
        } catch (IOException e) {
            return null;
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
// Create pending intent,

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent activityIntent = new Intent(getApplicationContext(), NQuotation.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing quotation screen and clears the
        // screens above it, instead of stacking a new one.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 and no extras, so every notification carries an equivalent PendingIntent;
        // FLAG_IMMUTABLE is required from Android 12 onward.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, activityIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mbuilder;
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Must follow the manager assignment above, because channel creation reads that field.
        createNotificationChannel();

        // getNotification is non-null here because onMessageReceived checks it before calling this
        // method.
        if (remoteMessage.getNotification().getImageUrl() != null) {

// Show the Image of the Message as a Big Picture.

            mbuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setSound(defaultSoundUri)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(downloadBitmap(remoteMessage.getNotification().getImageUrl().toString()))
                            .bigLargeIcon(null));

        } else {
            mbuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(remoteMessage.getNotification().getTitle())
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(defaultSoundUri)
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setLargeIcon(null);
        }
        // Tapping opens the screen but leaves the notification in the shade.
        mbuilder.setAutoCancel(false);
        Random random = new Random();
        // nextInt(1001) gives 0 to 1000 inclusive, so separate messages usually get separate
        // entries; when two draw the same id, the later one replaces the earlier.
        int notificationId = random.nextInt((1000 - 0) + 1) + 0;
        notificationManager.notify(notificationId, mbuilder.build());

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

// Called When a Message is Received; Shows Its Notification Part, If It Has One.

        if (remoteMessage.getNotification() != null) showNotification(remoteMessage);

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

// Called When a New Device Token is Generated.

    }
}
