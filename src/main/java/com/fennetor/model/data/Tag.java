/*
 * Models a tag with a numeric id, a name and a color, mapped to JSON keys by Gson names and to a
 * row with the columns _id, tag_name and tag_color. initialize fills the fields from a cursor with
 * reads that take no column name, and Holder wraps a list under the "tags" key.
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Tag implements AbstractEntity<Long> {

    @SerializedName("tagId")
    private long tagId;

    @SerializedName("tagName")
    private String tagName;

    @SerializedName("tagColor")
    private String tagColor;

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagColor() {
        return tagColor;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    @Override
    public Long getId() {
        // The primitive long is boxed here, so the returned Long is never null; an unset id comes
        // back as 0.
        return tagId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // These column names are written as literals rather than constants.
        values.put("_id", tagId);
        values.put("tag_name", tagName);
        values.put("tag_color", tagColor);
        return values;
    }

    @Override
    public void initialize(Cursor cursor) {
        // The reads name no column, so each value is taken in call order: id first, then name,
        // then color.
        CursorParser cursorParser = new CursorParser(cursor);
        tagId = cursorParser.readLong();
        tagName = cursorParser.readString();
        tagColor = cursorParser.readString();
    }

    public static class Holder {

        @SerializedName("tags")
        private List<Tag> mTags = new ArrayList<>();

        public List<Tag> getTags() {
            return mTags;
        }
    }
}
