/*
 * Gson fills a comment from a reply's capitalised keys, and Android passes it between components
 * by writing its four values to a Parcel and rebuilding it through CREATOR in the same order.
 */
package com.fennetor.model.data.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment on a post, with its author. createDate is in seconds.
 */
public class Comment implements Parcelable {

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("Comment")
    @Expose
    private String comment;
    /**
     * Boxed, so it stays null when the reply has no CreateDate key; a Java Date needs these
     * seconds times 1000.
     */
    @SerializedName("CreateDate")
    @Expose
    private Long createDate;
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;

    protected Comment(Parcel in) {
        userName = in.readString();
        comment = in.readString();
        // readValue pairs with writeValue so a null createDate survives the round trip; the four
        // reads follow the write order exactly, as a Parcel has no keys.
        createDate = (Long) in.readValue(Long.class.getClassLoader());
        profileImage = in.readString();
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public String getProfileImage() {
        return profileImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(comment);
        dest.writeValue(createDate);
        dest.writeString(profileImage);
    }

    /**
     * Android finds this field by the name CREATOR; the constructor is protected, so other
     * packages get a Comment through this field or through Gson.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
