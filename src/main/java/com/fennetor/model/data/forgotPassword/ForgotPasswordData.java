/*
 * Gson fills otp and userId from the reply's data object; both are boxed, so either stays null
 * when its key is missing.
 */
package com.fennetor.model.data.forgotPassword;

import com.google.gson.annotations.SerializedName;

public class ForgotPasswordData {

    @SerializedName("otp")
    private Integer otp;
    @SerializedName("userId")
    private Integer userId;

    public Integer getOtp() {
        return otp;
    }

    public Integer getUserId() {
        return userId;
    }
}
