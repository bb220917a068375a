/*
 * Gson fills status and data from the reply's matching keys; a missing key leaves status false and
 * data null.
 */
package com.fennetor.model.data;

import com.fennetor.model.data.post.Comment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getComment: a post's comments.
 */
public class CommentsHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Comment> data;

    public boolean getStatus() {
        return status;
    }

    public List<Comment> getData() {
        return data;
    }
}
