/*
 * Gson fills code and userCount; a missing code reads as 0, never 200, and userCount, being boxed,
 * stays null.
 */
package com.fennetor.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of UpdateFavoriteSession: a result code (200 on success) and the user count.
 */
public class LeadCountHolder {

    @SerializedName("code")
    private int code;
    @SerializedName("userCount")
    private Integer userCount;

    public int getCode() {
        return code;
    }

    public Integer getUserCount() {
        return userCount;
    }
}
