/*
 * Models one sponsor entry, whose fields map to JSON keys through Gson names and to a database row
 * through the column constants below. getContentValues writes every field under its column, and
 * initialize reads each back by the same name through CursorStringParser, so the two methods must
 * change together. compareTo sorts sponsors by their numeric order. Holder wraps a list under the
 * "sponsors" key, and getFilePath builds a relative image path from the name and id.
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

public class Sponsors implements AbstractEntity<String>, Comparable<Sponsors> {

    /**
     * getContentValues and initialize both use these names, so renaming one changes the column
     * that is written and read.
     */
    public static final String COLUMN_ID = "_id";
    private static final String COLUMN_NAME = "_name";
    private static final String COLUMN_DESC = "_description";
    private static final String COLUMN_IMAGE_URL = "_image_url";
    private static final String COLUMN_SPONSOR_URL = "_sponsorURL";
    private static final String COLUMN_DELETED = "_deleted";
    private static final String COLUMN_ORDER = "_order";

    @SerializedName("sponsorId")
    private String mId;

    @SerializedName("sponsorName")
    private String mName;

    @SerializedName("sponsorDescription")
    private String mDescription;

    @SerializedName("sponsorImageURL")
    private String mImageURL;

    @SerializedName("sponsorURL")
    private String mSponsorURL;

    @SerializedName("deleted")
    private boolean mDeleted;

    /**
     * A double, so sort positions between whole numbers such as 1.5 are possible.
     */
    @SerializedName("order")
    private double mOrder;

    public String getSponsorURL() {
        return mSponsorURL;
    }

    public String getName() {
        return mName;
    }

    public String getmDescription() {
        return mDescription;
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
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, mId);
        values.put(COLUMN_NAME, mName);
        values.put(COLUMN_DESC, mDescription);
        values.put(COLUMN_IMAGE_URL, mImageURL);
        values.put(COLUMN_SPONSOR_URL, mSponsorURL);
        // Stored as a boolean and read back with readBoolean in initialize.
        values.put(COLUMN_DELETED, mDeleted);
        values.put(COLUMN_ORDER, mOrder);
        return values;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Reads go by column name, not by position, so the cursor's column order does not matter
        // as long as every name is present.
        CursorStringParser parser = new CursorStringParser(cursor);
        mId = parser.readString(COLUMN_ID);
        mName = parser.readString(COLUMN_NAME);
        mDescription = parser.readString(COLUMN_DESC);
        mImageURL = parser.readString(COLUMN_IMAGE_URL);
        mSponsorURL = parser.readString(COLUMN_SPONSOR_URL);
        mDeleted = parser.readBoolean(COLUMN_DELETED);
        mOrder = parser.readDouble(COLUMN_ORDER);
    }

    @Override
    public int compareTo(@NotNull Sponsors sponsor) {
        // Ascending by order: 1.5 against 2.0 gives -1, 2.0 against 1.5 gives 1, and equal orders
        // give 0.
        return mOrder == sponsor.mOrder ? 0 : mOrder > sponsor.mOrder ? 1 : -1;
    }

    public static class Holder {

        @SerializedName("sponsors")
        private List<Sponsors> sponsors = new ArrayList<>();

        public List<Sponsors> getSponsors() {
            return sponsors;
        }
    }

    public String getFilePath() {
        // With name "Blue", id "42" and a "/" separator this gives "SponsorsImages/Blue-42". A
        // null name or id is concatenated as the text "null".
        return "SponsorsImages" + File.separator + getName() + "-" + getId();
    }

    @Override
    public String toString() {
        // super.toString() is Object's version, so the class name and hash code are appended after
        // the closing brace.
        return "Sponsors{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mImageURL='" + mImageURL + '\'' +
                ", mSponsorURL='" + mSponsorURL + '\'' +
                ", mDeleted=" + mDeleted +
                ", mOrder=" + mOrder +
                "} " + super.toString();
    }
}
