/*
 * Handles Firebase Cloud Messaging events for the app. A new registration token is saved in the
 * preferences. Each received message sets the preferences flag for a new notification, and when
 * the user's notification setting is on it is shown as a system notification. sendNotification
 * builds that notification from the message's notification part, downloads a picture named by the
 * "picture_url" data entry when there is one, creates the channel on Android O and later, and
 * posts it under one fixed id.
 */
package com.fennetor.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fennetor.model.PreferencesManager;
import com.fennetor.ui.activity.HomeActivity;
import com.fennetor.utils.FennetorAppConstant;
import com.fennetor.utils.Logs;
import com.eventraft.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Random;

public class ERFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "ERFirebaseMsgService";

    /**
     * Called when a new FCM token is generated; the token is stored in the preferences.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logs.e(TAG, "Refreshed token: " + token);

        // Saved before anything else, so any later code that reads the token from the preferences
        // gets the newest one.
        PreferencesManager.create(this).setFCMToken(token);
        sendRegistrationToServer(token);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        // Both start empty so the log line below prints an empty string, not null, when the
        // message has no notification part or lacks these fields.
        String title = "";
        String msg = "";
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            title = remoteMessage.getNotification().getTitle();

        }
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null){

            msg = remoteMessage.getNotification().getBody();
        }

        Log.e(TAG, "onMessageReceived: "+msg);

        try {
            PreferencesManager preferencesManager = PreferencesManager.create(getApplicationContext());
            // The flag is set for every message, before the notification setting below is checked.
            preferencesManager.setIsNewNotificationAvailable(true);

            // Read back only for the log line that follows.
            boolean isReceivedValue = preferencesManager.getIsNewNotificationAvailable();
            Log.e(TAG, "onMessageReceived: isReceivedValue: "+isReceivedValue );
            // With notifications turned off the flag above is still set, but nothing is posted.
            if(preferencesManager.getIsNotificaionOn()){
                //call method to create the notification
                sendNotification(notification, data);
            }
        }catch (Exception e){
            // Any exception from the preferences or from building and posting the notification is
            // printed and ends here, so it does not leave onMessageReceived.
            e.printStackTrace();
        }

    }


    private static int getRequestCode() {
        Random rnd = new Random();
        return 100 + rnd.nextInt(900000);
    }

    /**
     * We have received a message from Firebase so build a message and show the notification to the
     * user.
     *
     * @param notification FCM notification received.
     */
    private void sendNotification(RemoteMessage.Notification notification, Map<String,String> data) {

        // The same drawable serves as the large icon bitmap and as the small status-bar icon
        // below.
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_stat_notification);
        // Tapping the notification opens HomeActivity; FLAG_ACTIVITY_CLEAR_TOP clears any
        // activities above an existing HomeActivity in the task.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // getActivity returns any pending intent that matches request code 0 and this intent;
        // cancelling it clears it so that the call below makes a new one.
        PendingIntent earlierPendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        earlierPendingIntent.cancel();

        // FLAG_ONE_SHOT allows one send only, and every notification uses request code 0, so the
        // cancel above is what gives each notification a usable intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        // A message with a data payload alone has no notification part, and shows no title or text.
        String title = notification != null ? notification.getTitle() : null;
        String text = notification != null ? notification.getBody() : null;

        String channelId = FennetorAppConstant.LOCAL_CHANNEL_ID;
        // Sound, lights and vibration set here take effect before Android O; from O on the
        // channel's own settings decide them.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setAutoCancel(true)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(pendingIntent)
                        .setContentInfo(title)
                        .setLargeIcon(largeIcon)
                        .setColor(Color.BLUE)
                        .setLights(Color.BLUE, 1000, 300)
                        .setDefaults(Notification.DEFAULT_VIBRATE)
                        .setSmallIcon(R.drawable.ic_stat_notification);
        try {
            // A missing key gives null and an empty value is skipped; either way the notification
            // shows no picture.
            String picture_url = data.get("picture_url");
            if (picture_url != null && !"".equals(picture_url)) {
                URL url = new URL(picture_url);
                InputStream in = url.openConnection().getInputStream();
                Bitmap bigPicture;
                try {
                    // The stream is closed in finally, so it is released even if decoding throws.
                    bigPicture = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                // When expanded, the picture is shown with the message body as its summary line.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bigPicture).setSummaryText(text));
            }
        } catch(IOException e) {
            // A malformed URL or failed download is only printed, and the notification is still
            // posted without the picture.
            e.printStackTrace();
        }
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel uses the builder's channel id, so the notification posted below goes
            // into this channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    FennetorAppConstant.CHANNEL_NAME,
                    importance);
            channel.setDescription(FennetorAppConstant.CHANNEL_DESCRIPTION);

            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});

            // If the channel already exists, creating it again keeps its importance, light and
            // vibration settings, so those only apply the first time.
            notificationManager.createNotificationChannel(channel);
        }

        // Every notification uses id 0, so a new one replaces any that is still shown instead of
        // adding another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void sendRegistrationToServer(String token) {
    }
}
