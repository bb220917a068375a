/*
 * Gson fills status and the AWSKeys object from the reply's data key; they are false and null when
 * absent.
 */
package com.fennetor.model.data.awskey;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of getAWSKeys: the storage settings.
 */
public class AWSKeysHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private AWSKeys data;

    public boolean getStatus() {
        return status;
    }

    public AWSKeys getData() {
        return data;
    }
}
