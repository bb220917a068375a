/*
 * Gson fills message and the list of joined events from the reply; this class reads no status, and
 * a missing data key leaves the list null.
 */
package com.fennetor.model.data.joinedEvents;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of UserJoinEventList: the events the user joined.
 */
public class JoinedEventsHolder {

    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<JoinedEvents> data;

    public String getMessage() {
        return message;
    }

    public List<JoinedEvents> getData() {
        return data;
    }
}
