/*
 * Holds one event's notification list, which arrives from JSON as a list of EventNotifications but
 * is stored as a single text column converted by TypeConverters. getContentValues serializes the
 * Gson-filled list, and initialize keeps the stored text in notifications. getNotification turns
 * that text back into a list and falls back to the Gson list.
 */
package com.fennetor.model.data.notifications;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.fennetor.utils.TypeConverters;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notifications implements AbstractEntity<Integer>, Comparable<Notifications> {

    public static final String COLUMN_BRAND_ID = "_brand_id";
    public static final String COLUMN_EVENT_TITLE = "_event_title";
    public static final String COLUMN_NOTIFICATIONS = "_notifications";

    @SerializedName("eventtitle")
    @Expose
    private String eventtitle;

    @SerializedName("brandid")
    @Expose
    private Integer brandid;

    @SerializedName("notification")
    @Expose
    private List<EventNotifications> notification = null;

    /**
     * Filled only by initialize with the serialized column text; getNotification parses it on each
     * call.
     */
    private String notifications = "";


    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public Integer getBrandid() {
        return brandid;
    }

    public void setBrandid(Integer brandid) {
        this.brandid = brandid;
    }

    /**
     * Parses the stored text on every call. When TypeConverters.toNotifications returns null, the
     * list from Gson or setNotification is returned instead.
     */
    public List<EventNotifications> getNotification() {

        List<EventNotifications> notifications = TypeConverters.toNotifications(this.notifications);
        return notifications == null ? notification : notifications;
    }

    public void setNotification(List<EventNotifications> notification) {
        this.notification = notification;
    }

    @Override
    public Integer getId() {
        return null;
    }

    /**
     * Serializes the notification list, not the text loaded by initialize, so an instance filled
     * only from a cursor writes whatever notification holds, which is null by default.
     */
    @Override
    public ContentValues getContentValues() {

        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_BRAND_ID, brandid);
        contentValues.put(COLUMN_NOTIFICATIONS, TypeConverters.fromNotifications(notification));
        contentValues.put(COLUMN_EVENT_TITLE, eventtitle);
        return contentValues;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        brandid = parser.readInt(COLUMN_BRAND_ID);
        notifications = parser.readString(COLUMN_NOTIFICATIONS);
        eventtitle = parser.readString(COLUMN_EVENT_TITLE);
    }

    @Override
    public int compareTo(@NonNull Notifications another) {
        return 0;
    }

}
