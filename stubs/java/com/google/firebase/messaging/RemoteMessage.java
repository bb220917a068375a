/*
 * Stand-in for Firebase Cloud Messaging's received message, an outside push service that no
 * registry serves here: an optional notification payload (title, body) and a data payload.
 * Called members only; the constructor is called by tests alone, as the push service makes it.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Notification notification;
    private final Map<String, String> data;

    /** A message without a title and body carries no notification payload. */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        this.notification = title == null && body == null ? null : new Notification(title, body);
        // A null data map becomes an empty one, matching Firebase, whose getData never returns
        // null.
        this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
