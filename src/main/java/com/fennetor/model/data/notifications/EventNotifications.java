/*
 * Gson fills the three values from the reply's createDate, title and description keys; each stays
 * null when its key is absent.
 */
package com.fennetor.model.data.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of an event. createDate is in seconds.
 */
public class EventNotifications {

    /**
     * A Java Date needs these seconds times 1000.
     */
    @SerializedName("createDate")
    @Expose
    private Long createDate;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;

    public Long getCreateDate() {
        return createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
