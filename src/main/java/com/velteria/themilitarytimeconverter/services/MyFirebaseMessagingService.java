/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity when tapped. onMessageReceived picks one path: a message with an "update" data key
 * and a notification payload gets an intent carrying an "update" extra, any other message with a
 * notification payload gets a plain intent, and a message without a notification payload posts
 * nothing. Both paths pass title, body and pending intent to sendNotification, which builds and
 * posts the notification.
 */
package com.velteria.themilitarytimeconverter.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.velteria.themilitarytimeconverter.GlobalState;
import com.velteria.themilitarytimeconverter.R;
import com.velteria.themilitarytimeconverter.view.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        GlobalState globalState = (GlobalState)getApplicationContext();
        boolean hasData = remoteMessage.getData().size() > 0;
        boolean hasNotification = remoteMessage.getNotification() != null;


        if(hasData){
            // The "update" key is honoured only alongside a notification payload; a data message
            // with that key but no notification falls through to the check below, which is also
            // false, so nothing is shown.
            if(remoteMessage.getData().containsKey("update") && hasNotification) {

                String title = remoteMessage.getNotification().getTitle();
                String message = remoteMessage.getNotification().getBody();

                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("update", "update");
                // If MainActivity is already in the task's back stack, the activities above it are
                // finished when the intent is delivered.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 1 with FLAG_ONE_SHOT; the intent can be fired only once, and it is kept
                // apart from the plain notification's intent, which uses request code 0.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_ONE_SHOT);

                sendNotification(message, pendingIntent,title);
                return;
            }

        }
        // Reached only when the update branch above has not posted.
        if(hasNotification){

            String title = remoteMessage.getNotification().getTitle();
            String message = remoteMessage.getNotification().getBody();

            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            sendNotification(message, pendingIntent, title);
        }

    }

    private void sendNotification(String message, PendingIntent pendingIntent, String title) {

        // The device's default notification sound, played when the notification is posted.
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultUri)
                .setColor(getResources().getColor(R.color.white))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The notification id is fixed at 0, so a new message replaces any earlier notification
        // from this service that is still showing rather than adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

}
