package com.fennetor.model.data.notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of an event; createDate is in epoch seconds.
 */
public class EventNotifications {

    @Expose
    @SerializedName("createDate")
    private Long createDate;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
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
