/*
 * Holds one advertising banner that Gson reads from JSON, usually inside Holder's list, and that
 * is saved to and reloaded from a database row. getContentValues and initialize use the same six
 * column constants, so a row written by one is read back field by field by the other. Banners sort
 * by their order value, and getFilePath builds a relative path from the name and id.
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ADBanner implements AbstractEntity<String>, Comparable<ADBanner> {

    /**
     * Public, unlike the other column names, so code outside this class can refer to the id
     * column.
     */
    public final static String COLUMN_ID = "_id";
    private final static String COLUMN_NAME = "_name";
    private final static String COLUMN_IMAGE_URL = "_image_url";
    private final static String COLUMN_REDIRECT_URL = "_redirect_url";
    private final static String COLUMN_DELETED = "_deleted";
    private final static String COLUMN_ORDER = "_order";

    /**
     * Gson fills each field from the JSON key in its annotation; a missing key leaves the field at
     * its default: null for strings, false or 0.0 for the primitives.
     */
    @SerializedName("adBannerId")
    private String mId;

    @SerializedName("adBannerName")
    private String mName;

    @SerializedName("adBannerImageURL")
    private String mImageURL;

    @SerializedName("adBannerURL")
    private String mRedirectURL;

    @SerializedName("deleted")
    private boolean mDeleted;

    @SerializedName("order")
    private double mOrder;

    public String getRedirectURL() {
        return mRedirectURL;
    }

    public String getName() {
        return mName;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public boolean isDeleted() {
        return mDeleted;
    }

    public double getOrder() {
        return mOrder;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, mId);
        cv.put(COLUMN_NAME, mName);
        cv.put(COLUMN_IMAGE_URL, mImageURL);
        cv.put(COLUMN_REDIRECT_URL, mRedirectURL);
        cv.put(COLUMN_DELETED, mDeleted);
        cv.put(COLUMN_ORDER, mOrder);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);

        mId = parser.readString(COLUMN_ID);
        mName = parser.readString(COLUMN_NAME);
        mImageURL = parser.readString(COLUMN_IMAGE_URL);
        mRedirectURL = parser.readString(COLUMN_REDIRECT_URL);
        mDeleted = parser.readBoolean(COLUMN_DELETED);
        mOrder = parser.readDouble(COLUMN_ORDER);
    }

    @Override
    public int compareTo(@NotNull ADBanner o) {
        // Sorts by mOrder, lowest first: an order of 2.5 against 1.0 gives 1, the reverse gives
        // -1, and equal orders give 0.
        return mOrder == o.mOrder ? 0 : mOrder > o.mOrder ? 1 : -1;
    }

    /**
     * Gson target for a response whose adBanners key holds the banner array; the list starts
     * empty, so it is not null when the key is absent.
     */
    public static class Holder {

        @SerializedName("adBanners")
        private List<ADBanner> adBanners = new ArrayList<>();

        public List<ADBanner> getAdBanners() {
            return adBanners;
        }
    }

    public String getFilePath() {
        // A banner named Promo with id 7 gives BannerImages/Promo-7 where the separator is a
        // slash; a null name is joined as the text null.
        return "BannerImages" + File.separator + getName() + "-" + getId();
    }

    @Override
    public String toString() {
        return "ADBanners{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mImageURL='" + mImageURL + '\'' +
                ", mRedirectURL='" + mRedirectURL + '\'' +
                ", mDeleted=" + mDeleted +
                ", mOrder=" + mOrder +
                "} " + super.toString();
    }
}
