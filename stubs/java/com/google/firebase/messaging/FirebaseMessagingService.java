/*
 * Stand-in for Firebase Cloud Messaging's receiving service, an outside push service that no
 * registry serves here. It is a plain Service: a message or a new token is handed to it by calling
 * onMessageReceived or onNewToken. Called members only.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
