/*
 * Gson fills status, message and the data list; reading the event as getData().get(0) needs the
 * list non-null and non-empty, and a reply without data leaves it null.
 */
package com.fennetor.model.data.eventDetail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of EventDetails: the event, as the first item of data.
 */
public class EventDetailHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<EventDetail> data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<EventDetail> getData() {
        return data;
    }
}
