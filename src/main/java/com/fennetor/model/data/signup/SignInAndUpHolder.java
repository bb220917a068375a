/*
 * Gson maps status, message and the user data from the reply; a key the reply lacks leaves status
 * false, or message and data null.
 */
package com.fennetor.model.data.signup;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of Signin, Signup and UpdatedUserProfile: the user.
 */
public class SignInAndUpHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private SignInAndUp data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public SignInAndUp getData() {
        return data;
    }
}
