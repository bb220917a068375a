/*
 * Gson fills videoName from the reply's videoName key, leaving it null when absent.
 */
package com.fennetor.model.data.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One video of a post: its YouTube link.
 */
public class Video {

    @SerializedName("videoName")
    @Expose
    private String videoName;

    public String getVideoName() {
        return videoName;
    }
}
