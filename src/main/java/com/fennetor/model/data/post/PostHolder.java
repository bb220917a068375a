/*
 * Gson fills status and the list of posts from the reply; status is false and data null when their
 * keys are missing.
 */
package com.fennetor.model.data.post;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of GetPost: a window of the event's posts.
 */
public class PostHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<PostData> data;

    public boolean getStatus() {
        return status;
    }

    public List<PostData> getData() {
        return data;
    }
}
