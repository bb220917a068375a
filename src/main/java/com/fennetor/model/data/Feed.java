/*
 * Represents one activity feed item that arrives as JSON through Gson and is saved to and reloaded
 * from a database row through the AbstractEntity contract. getContentValues and initialize use the
 * same column constants, so a saved feed reads back with the same fields, keyed by its string id.
 * Feeds sort ascending by their order value. Holder unwraps the JSON list under "activityfeeds".
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Feed implements AbstractEntity<String>, Comparable<Feed> {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_FEED_TITLE = "_feedTitle";
    private static final String COLUMN_FEED_VIDEO_LINK = "_feedVideoLink";
    private static final String COLUMN_FEED_THUMB = "_feedThumb";
    public static final String COLUMN_CONTENT = "_content";
    private static final String COLUMN_CREATED_DATE = "_created_date";
    public static final String COLUMN_ORDER = "_order";
    public static final String COLUMN_DELETED = "_deleted";




    /**
     * Each serialized name is the JSON key Gson reads the field from, which differs from its
     * column name: feedId is stored under _id.
     */
    @SerializedName("feedId")
    private String mId;
    @SerializedName("feedTitle")
    private String mFeedTitle;
    @SerializedName("content")
    private String mContent;
    @SerializedName("feedVideoLink")
    private String mFeedVideoLink;
    @SerializedName("feedThumb")
    private String mFeedThumb;
    @SerializedName("createddate")
    private String mCreatedDate;
    @SerializedName("order")
    private int mOrder;
    /**
     * Boxed so that a missing JSON key leaves it null rather than false, and isDeleted returns
     * that null unchanged.
     */
    @SerializedName("deleted")
    private Boolean  mDeleted;

    public Feed() {
    }

    public String getFeedVideoLink() {
        return mFeedVideoLink;
    }

    public String getFeedThumb() {
        return mFeedThumb;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(String mCreatedDate) {
        this.mCreatedDate = mCreatedDate;
    }

    public String getFeedTitle() {
        return mFeedTitle;
    }

    public void setFeedTitle(String mFeedTitle) {
        this.mFeedTitle = mFeedTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }


    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public Boolean isDeleted() {
        return mDeleted;
    }

    public void setDeleted(Boolean mDeleted) {
        this.mDeleted = mDeleted;
    }

    /**
     * Reads and writes the same title field as getFeedTitle and setFeedTitle.
     */
    public String getFeed() {
        return mFeedTitle;
    }

    public void setFeed(String mFeedTitle) {
        this.mFeedTitle = mFeedTitle;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    /**
     * True when either the thumb or the video link has non-whitespace text, and both must be
     * non-null since each is trimmed. Thumb "  " with link "v.mp4" gives true.
     */
    public Boolean isMediaAvailable(){
        return !getFeedThumb().trim().isEmpty() || !getFeedVideoLink().trim().isEmpty();
    }

    /**
     * A non-blank video link already makes isMediaAvailable true, so only the video link decides
     * this: thumb "a.jpg" with link "" gives false.
     */
    public Boolean isVideoContent(){
        return isMediaAvailable() && !getFeedVideoLink().trim().isEmpty();
    }

    @Override
    public ContentValues getContentValues() {
        // Writes all eight fields, null ones included, under the columns that initialize reads
        // back.
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, mId);
        contentValues.put(COLUMN_FEED_TITLE, mFeedTitle);
        contentValues.put(COLUMN_FEED_VIDEO_LINK, mFeedVideoLink);
        contentValues.put(COLUMN_FEED_THUMB, mFeedThumb);
        contentValues.put(COLUMN_CONTENT, mContent);
        contentValues.put(COLUMN_CREATED_DATE, mCreatedDate);
        contentValues.put(COLUMN_ORDER, mOrder);
        contentValues.put(COLUMN_DELETED, mDeleted);

        return contentValues;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Columns are read by name, so the cursor must already be on the target row and include
        // all eight columns.
        CursorStringParser cursorWrapper = new CursorStringParser(cursor);

        mId = cursorWrapper.readString(COLUMN_ID);
        mFeedTitle = cursorWrapper.readString(COLUMN_FEED_TITLE);
        mFeedVideoLink = cursorWrapper.readString(COLUMN_FEED_VIDEO_LINK);
        mFeedThumb = cursorWrapper.readString(COLUMN_FEED_THUMB);
        mContent = cursorWrapper.readString(COLUMN_CONTENT);
        mCreatedDate = cursorWrapper.readString(COLUMN_CREATED_DATE);
        mOrder = cursorWrapper.readInt(COLUMN_ORDER);
        mDeleted = cursorWrapper.readBoolean(COLUMN_DELETED);
    }

    @Override
    public int compareTo(@NonNull Feed feed) {
        // Orders by mOrder ascending using comparisons rather than subtraction, so values far
        // apart cannot overflow: order 2 against 5 gives -1.
        return mOrder == feed.mOrder ? 0 : mOrder > feed.mOrder ? 1 : -1;
    }


    /**
     * The list starts empty, so a response without "activityfeeds" yields an empty list rather
     * than null.
     */
    public static class Holder {
        @SerializedName("activityfeeds")
        private List<Feed> feeds = new ArrayList<>();

        public Holder() {
        }

        public List<Feed> getFeeds() {
            return feeds;
        }
    }

}
