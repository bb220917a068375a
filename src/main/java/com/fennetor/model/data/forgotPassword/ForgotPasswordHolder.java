/*
 * Gson fills status, message and the nested data object; a reply without a data key leaves
 * getData() null, so check it before reading otp or userId.
 */
package com.fennetor.model.data.forgotPassword;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of ForgotPassword: the code sent to the user, and who the user is.
 */
public class ForgotPasswordHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private ForgotPasswordData data;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ForgotPasswordData getData() {
        return data;
    }
}
