/*
 * Gson fills imageName from the reply's key of the same name, leaving it null when the key is
 * absent.
 */
package com.fennetor.model.data.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One image of a post: the file name under the posts folder of the image host.
 */
public class Image {

    @SerializedName("imageName")
    @Expose
    private String imageName;

    public String getImageName() {
        return imageName;
    }
}
