/*
 * Gson fills code, description and login from the reply; code is a primitive, so a reply without
 * it reads as 0, never the 200 of success.
 */
package com.fennetor.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getConferenceName: a result code (200 on success), a description and the event.
 */
public class LoginHolder {

    @SerializedName("code")
    private int code;
    @SerializedName("description")
    private String description;
    @SerializedName("login")
    private Login login;

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Login getLogin() {
        return login;
    }
}
