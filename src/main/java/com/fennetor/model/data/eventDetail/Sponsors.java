/*
 * Gson fills a sponsor from a reply, and Android passes it between components by flattening it
 * with writeToParcel and rebuilding it through CREATOR.
 */
package com.fennetor.model.data.eventDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sponsor shown with an event's details; passed to the sponsors screen as a Parcelable.
 */
public class Sponsors implements Parcelable {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sponsor_image")
    private String sponsorImage;

    /**
     * The only constructor takes a Parcel; it must read name and then sponsorImage, the order
     * writeToParcel writes them, since a Parcel has no keys.
     */
    protected Sponsors(Parcel in) {
        name = in.readString();
        sponsorImage = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSponsorImage() {
        return sponsorImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(sponsorImage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Sponsors> CREATOR = new Creator<Sponsors>() {
        @Override
        public Sponsors createFromParcel(Parcel in) {
            return new Sponsors(in);
        }

        @Override
        public Sponsors[] newArray(int size) {
            return new Sponsors[size];
        }
    };
}
