/*
 * Holds the Android app version record that arrives as JSON under "appVersions" and is saved as a
 * database row through AbstractEntity. The version number doubles as the row id, so
 * getContentValues writes it to _id and initialize reads it back from there. Holder is the Gson
 * target that unwraps the record from the response.
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class GetVersions  implements AbstractEntity<Integer>, Comparable<GetVersions> {


    public static final String COLUMN_ID = "_id";
    private static final String COLUMN_DESCRIPTION = "_androidDescription";
    private static final String COLUMN_FORCE_UPDATE = "_androidForceUpdate";
    private static final String COLUMN_TITLE = "_androidTitle";
    private static final String COLUMN_URL = "_androidURL";



    /**
     * The version number has no column of its own and is stored under COLUMN_ID.
     */
    @SerializedName("androidVersion")
    private Integer mAndroidVersion;
    /**
     * Boxed types let a key missing from the JSON stay null rather than becoming 0 or false.
     */
    @SerializedName("androidForceUpdate")
    private Boolean mForceUpdate;
    @SerializedName("androidTitle")
    private String mTitle;
    @SerializedName("androidDescription")
    private String mDescription;
    @SerializedName("androidURL")
    private String mAppStoreURL;


    public Integer getAndroidVersion() {
        return mAndroidVersion;
    }

    public Boolean getForceUpdate() {
        return mForceUpdate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAppStoreURL() {
        return mAppStoreURL;
    }

    @Override
    public Integer getId() {
          // Uses the version number itself as the entity key, so getId and getAppVersion return
          // the same value.
          return mAndroidVersion;
    }


    public Integer getAppVersion() {
        return mAndroidVersion;
    }

    @Override
    public ContentValues getContentValues() {
        // Puts the version under _id, which initialize reads back as an int.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, mAndroidVersion);
        contentValues.put(COLUMN_FORCE_UPDATE, mForceUpdate);
        contentValues.put(COLUMN_TITLE, mTitle);
        contentValues.put(COLUMN_DESCRIPTION, mDescription);
        contentValues.put(COLUMN_URL, mAppStoreURL);

        return contentValues;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Columns are read by name, so the cursor must be on a row that has all five columns.
        CursorStringParser cursorWrapper = new CursorStringParser(cursor);

        mAndroidVersion = cursorWrapper.readInt(COLUMN_ID);
        mForceUpdate = cursorWrapper.readBoolean(COLUMN_FORCE_UPDATE);
        mTitle = cursorWrapper.readString(COLUMN_TITLE);
        mDescription = cursorWrapper.readString(COLUMN_DESCRIPTION);
        mAppStoreURL = cursorWrapper.readString(COLUMN_URL);

    }

    @Override
    public String toString() {
        return "appVersions{" +
                "mAndroidVersion='" + mAndroidVersion + '\'' +
                ", mForceUpdate='" + mForceUpdate + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription=" + mDescription +
                "', mAppStoreURL='" + mAppStoreURL +
                "} " + super.toString();
    }

    // Versions have no ordering among themselves.
    @Override
    public int compareTo(@NotNull GetVersions appVersions) {
        return 0;
    }



    /**
     * Unwraps the single version object under "appVersions", and getVersions returns null when
     * that key is absent.
     */
    public static class Holder {
        @SerializedName("appVersions")
        private GetVersions mVersions;

        public GetVersions getVersions() {
            return mVersions;
        }

        public void setVersions(GetVersions mVersions) {
            this.mVersions = mVersions;
        }
    }

}
