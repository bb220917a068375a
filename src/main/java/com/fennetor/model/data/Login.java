/*
 * Gson fills accountId from the reply's accountId key, leaving it null when the key is absent.
 */
package com.fennetor.model.data;

import com.google.gson.annotations.SerializedName;

/**
 * The event an event code resolves to.
 */
public class Login {

    @SerializedName("accountId")
    private Integer accountId;

    public Integer getAccountId() {
        return accountId;
    }
}
