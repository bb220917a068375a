/*
 * Fetches notifications, decides whether any are newer than the last time the user saw them,
 * records that flag and the server's last update time in preferences, and replaces the locally
 * stored notifications with the fetched ones. getNotifications and getNotificationsById read from
 * that store, not from the response.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.dao.NotificationDAO;
import com.fennetor.model.data.notifications.EventNotifications;
import com.fennetor.model.data.notifications.Notifications;
import com.fennetor.model.data.notifications.NotificationsHolder;
import com.fennetor.model.requests.NotificationsRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.List;

public class NotificationsManager extends SynchronousItemManager<NotificationsHolder, String> {

    private NotificationsHolder response = null;


    private NotificationDAO mNotificationDAO;
    private PreferencesManager preferencesManager;


    public NotificationsManager(Context context, DrupalClient client) {
        super(context, client);

        mNotificationDAO = new NotificationDAO(context);
        this.preferencesManager = PreferencesManager.create(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new NotificationsRequest(getContext(), client);
    }

    @Override
    protected boolean storeResponse(NotificationsHolder response, String requestTag) {
        this.response = response;

        // Null data returns false before any preference or stored row is changed.
        List<Notifications> notifications = response.getData();
        if (notifications == null) {
            return false;
        }

        Long lastSeenTime = preferencesManager.getLastNotificationSeenTime();
        boolean newNotificationsAvailable = false;
        // The labelled break leaves both loops at the first new entry. Example: with a last seen
        // time of 1000, entries dated 900 and 1000 are skipped and one dated 1500 sets the flag;
        // null dates are skipped.
        first:
        for (Notifications n : notifications) {
            if (n.getNotification() == null) {
                continue;
            }
            for (EventNotifications eN : n.getNotification()) {
                if (eN.getCreateDate() == null ||
                        eN.getCreateDate() <= lastSeenTime) {
                    continue;
                }
                newNotificationsAvailable = true;
                break first;
            }
        }
        // The flag and the update time are saved even when the list is empty.
        preferencesManager.setIsNewNotificationAvailable(newNotificationsAvailable);
        preferencesManager.saveLastNotificationUpdatedTime(response.getLastUpdateDateTime());
        // An empty list leaves the previously stored notifications in place; otherwise all stored
        // rows are deleted first so notifications absent from the response do not remain.
        if (!notifications.isEmpty()) {
            mNotificationDAO.deleteAllSafe();
            mNotificationDAO.saveOrUpdateDataSafe(notifications);
        }

        return this.response.getStatus();
    }

    public NotificationsHolder getData() {
        return this.response;
    }

    public List<Notifications> getNotifications() {
        return mNotificationDAO.getAllSafe();
    }

    public List<Notifications> getNotificationsById(long id)
    {
        return mNotificationDAO.getNotificationsById(id);
    }

    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }
}
