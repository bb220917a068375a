/*
 * Gson fills status and message and keeps data as a raw JsonObject, so each caller reads the
 * members it needs by name; missing keys leave false or null.
 */
package com.fennetor.model.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply: a status, a message and a free-form data object.
 */
public class CommonHandler {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private JsonObject data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonObject getData() {
        return data;
    }
}
