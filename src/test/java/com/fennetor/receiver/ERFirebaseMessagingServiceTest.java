/*
 * Builds the messaging service under Robolectric and feeds it one message and one token directly.
 * It then checks the posted notification, its content intent, the new-notification flag and the
 * stored token.
 */
package com.fennetor.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.database.LAPIDBRegister;
import com.fennetor.ui.activity.HomeActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * A push message and a new token handed to the service, as the messaging client hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class ERFirebaseMessagingServiceTest {

    @After
    public void tearDown() {
        // Unregistering after the test keeps any database registration from reaching the next one.
        LAPIDBRegister.getInstance().unregister("eventraft_db");
    }

    @Test
    public void aMessageShowsItsNotificationThatOpensHomeAndATokenIsStored() {
        ERFirebaseMessagingService service = Robolectric.buildService(ERFirebaseMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage("Keynote moved", "Now in hall B",
                Collections.<String, String>emptyMap()));
        service.onNewToken("token-42");

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service posts under notification id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Keynote moved", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Now in hall B", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification's pending intent targets HomeActivity.
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Handling the message also sets the new-notification flag.
        assertTrue(PreferencesManager.create(service).getIsNewNotificationAvailable());
        // Only the value is checked, so the key the token is stored under can change without
        // breaking this test.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(service).getAll().containsValue("token-42"));
    }
}
