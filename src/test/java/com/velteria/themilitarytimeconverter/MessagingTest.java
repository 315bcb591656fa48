/*
 * Delivers messages to MyFirebaseMessagingService as start intents and reads what it posts through
 * the notification manager's shadow. A title and body give a notification that opens MainActivity,
 * a later update message adds the update extra to that target, and a message without them posts
 * nothing.
 */
package com.velteria.themilitarytimeconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velteria.themilitarytimeconverter.services.MyFirebaseMessagingService;
import com.velteria.themilitarytimeconverter.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MessagingTest {

    private static ShadowNotificationManager receive(Intent message) {
        // The intent's extras act as the message payload; the gcm.notification keys form its
        // notification part.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // The manager belongs to the application, so notifications from earlier calls in the same
        // test stay in it.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aNotificationPayloadIsPostedAndOpensTheMainScreen() {
        Notification posted = receive(new Intent()
                .putExtra("gcm.notification.title", "New version")
                .putExtra("gcm.notification.body", "Update now"))
                .getAllNotifications().get(0);
        assertEquals("New version", shadowOf(posted).getContentTitle().toString());
        assertEquals("Update now", shadowOf(posted).getContentText().toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anUpdateMessageAfterAPlainOneOpensTheMainScreenWithTheUpdateExtra() {
        Intent plain = new Intent()
                .putExtra("gcm.notification.title", "New version")
                .putExtra("gcm.notification.body", "Update now");
        receive(plain);
        Notification posted = receive(new Intent(plain).putExtra("update", "1")).getAllNotifications().get(0);
        // The extra comes back as the string update, not the incoming 1.
        assertEquals("update", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("update"));
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        // With no title or body keys, nothing reaches the manager; size counts the posted
        // notifications.
        assertEquals(0, receive(new Intent().putExtra("update", "1")).size());
    }
}
