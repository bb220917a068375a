/*
 * Fetches notifications for the current user from getNotifications into a NotificationsHolder. The
 * user ID is read from preferences when the POST parameters are built, not when the request is
 * created.
 */
package com.fennetor.model.requests;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.notifications.NotificationsHolder;
import com.ls.drupal.DrupalClient;

import java.util.HashMap;
import java.util.Map;

public class NotificationsRequest extends BaseSafeConsumeContainerRequest<NotificationsHolder> {

    private PreferencesManager preferencesManager;

    public NotificationsRequest(Context context, DrupalClient client) {
        super(context, client, new NotificationsHolder());
        preferencesManager = PreferencesManager.create(context);
    }

    protected String getPath() {
        return "getNotifications";
    }

    protected Map<String, String> getItemRequestPostParameters() {
        int userId = preferencesManager.getUserId();
        preferencesManager.getLastNotificationUpdatedTime();
        // A new map is built on each call and holds only userid; for example, user 5 posts
        // userid=5, and no brand ID is sent.
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        return params;
    }
}
