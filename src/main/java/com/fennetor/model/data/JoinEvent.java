/*
 * Gson fills status and message from the reply; status is false and message null when its key is
 * missing.
 */
package com.fennetor.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of EventJoin.
 */
public class JoinEvent {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
