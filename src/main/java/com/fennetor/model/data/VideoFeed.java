/*
 * Models one video feed item: title, video link, thumbnail, content, created date, sort order and
 * a deleted flag. The fields map to JSON keys through Gson names and to a row through the column
 * constants, which getContentValues writes and initialize reads back by name. compareTo sorts
 * items by their integer order, and isMediaAvailable and isVideoContent classify an item by
 * whether its thumbnail and link hold non-blank text. getFeed and setFeed are a second name for
 * the title, and Holder wraps a list under the "videofeeds" key.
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

public class VideoFeed implements AbstractEntity<String>, Comparable<VideoFeed> {

    /**
     * getContentValues and initialize share these names. Four of them are public, so other code
     * can refer to those columns by these constants.
     */
    public static final String COLUMN_ID = "_id";
    private static final String COLUMN_FEED_VIDEO_LINK = "_videoFeedVideoLink";
    public static final String COLUMN_FEED_TITLE = "_videoFeedTitle";
    private static final String COLUMN_FEED_THUMB = "_videoFeedThumb";
    public static final String COLUMN_CONTENT = "_content";
    private static final String COLUMN_CREATED_DATE = "_created_date";
    public static final String COLUMN_ORDER = "_order";
    public static final String COLUMN_DELETED = "_deleted";

    @SerializedName("feedId")
    private String mId;

    @SerializedName("feedTitle")
    private String mFeedTitle;

    @SerializedName("feedVideoLink")
    private String mFeedVideoLink;

    @SerializedName("feedThumb")
    private String mFeedThumb;

    @SerializedName("content")
    private String mContent;

    @SerializedName("createddate")
    private String mCreatedDate;

    @SerializedName("order")
    private int mOrder;

    /**
     * Boxed, so it stays null until set; isDeleted returns that null as is, and unboxing it into a
     * boolean would throw.
     */
    @SerializedName("deleted")
    private Boolean mDeleted;

    public String getFeedVideoLink() {
        return mFeedVideoLink;
    }

    public String getFeedThumb() {
        return mFeedThumb;
    }

    public String getCreatedDate() {
        return mCreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        mCreatedDate = createdDate;
    }


    public String getFeedTitle() {
        return mFeedTitle;
    }

    public void setFeedTitle(String feedTitle) {
        mFeedTitle = feedTitle;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public Boolean isDeleted() {
        return mDeleted;
    }

    public void setDeleted(Boolean deleted) {
        mDeleted = deleted;
    }

    /**
     * Returns the title field, the same value getFeedTitle gives.
     */
    public String getFeed() {
        return mFeedTitle;
    }

    /**
     * Overwrites the title, the same field setFeedTitle sets.
     */
    public void setFeed(String feed) {
        mFeedTitle = feed;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Boolean isMediaAvailable() {
        // True when either the thumbnail or the link has non-whitespace text. For example,
        // thumbnail "  " and link "v" give true. The thumbnail is checked first; a non-blank
        // thumbnail returns true without trimming the link. Calling trim on a null field throws.
        return !getFeedThumb().trim().isEmpty() || !getFeedVideoLink().trim().isEmpty();
    }

    public Boolean isVideoContent() {
        // Needs a non-blank link. For example, thumbnail "a.jpg" and link "" make media available,
        // but this returns false.
        return isMediaAvailable() && !getFeedVideoLink().trim().isEmpty();
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, mId);
        values.put(COLUMN_FEED_TITLE, mFeedTitle);
        values.put(COLUMN_FEED_VIDEO_LINK, mFeedVideoLink);
        values.put(COLUMN_FEED_THUMB, mFeedThumb);
        values.put(COLUMN_CONTENT, mContent);
        values.put(COLUMN_CREATED_DATE, mCreatedDate);
        values.put(COLUMN_ORDER, mOrder);
        // A null deleted flag is put as a null value rather than false.
        values.put(COLUMN_DELETED, mDeleted);
        return values;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        mId = parser.readString(COLUMN_ID);
        mFeedTitle = parser.readString(COLUMN_FEED_TITLE);
        mFeedVideoLink = parser.readString(COLUMN_FEED_VIDEO_LINK);
        mFeedThumb = parser.readString(COLUMN_FEED_THUMB);
        mContent = parser.readString(COLUMN_CONTENT);
        mCreatedDate = parser.readString(COLUMN_CREATED_DATE);
        // Read as an int to match the integer order field; Sponsors stores its order as a double.
        mOrder = parser.readInt(COLUMN_ORDER);
        mDeleted = parser.readBoolean(COLUMN_DELETED);
    }

    @Override
    public int compareTo(@NonNull VideoFeed videoFeed) {
        // Ascending by integer order: 3 against 5 gives -1, 5 against 3 gives 1, and equal orders
        // give 0.
        return mOrder == videoFeed.mOrder ? 0 : mOrder > videoFeed.mOrder ? 1 : -1;
    }

    public static class Holder {

        @SerializedName("videofeeds")
        private List<VideoFeed> videoFeeds = new ArrayList<>();

        public List<VideoFeed> getVideoFeeds() {
            return videoFeeds;
        }
    }
}
