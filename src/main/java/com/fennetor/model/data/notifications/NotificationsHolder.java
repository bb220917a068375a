/*
 * Gson maps the reply's status, message, lastUpdateDateTime and data keys onto these fields;
 * status falls back to false and the rest to null when absent.
 */
package com.fennetor.model.data.notifications;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getNotifications: each event's notifications and the server's last update time.
 */
public class NotificationsHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    /**
     * Kept as the server's text; nothing here parses it into a time.
     */
    @SerializedName("lastUpdateDateTime")
    private String lastUpdateDateTime;
    @SerializedName("data")
    private List<Notifications> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getLastUpdateDateTime() {
        return lastUpdateDateTime;
    }

    public List<Notifications> getData() {
        return data;
    }
}
