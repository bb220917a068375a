/*
 * Maps one event between a table row and Java: getContentValues writes each field under its column
 * name, initialize reads them back from the cursor's current row, and Gson fills lists of events
 * through Holder.
 */
package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A session of the event's program, or a social event, stored in table_event. Times are
 * milliseconds since the epoch.
 */
public class Event implements AbstractEntity<Long> {

    public static final int TYPE_PROGRAM = 1;
    public static final int TYPE_SOCIAL = 2;

    /**
     * Writing and reading both go by these names, so they must match the table's columns.
     */
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_TYPE = "_type";
    private static final String COLUMN_NAME = "_name";
    private static final String COLUMN_PLACE = "_place";
    private static final String COLUMN_FROM = "_from";
    private static final String COLUMN_TO = "_to";

    private long id;
    private int type;
    private String name;
    private String place;
    private long from;
    private long to;

    @Override
    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // The id is written too, so an update keyed on _id rewrites it with the same value and an
        // insert keeps the id the event already has.
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_TYPE, type);
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_PLACE, place);
        cv.put(COLUMN_FROM, from);
        cv.put(COLUMN_TO, to);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Reads by column name, so the order of columns in the query does not matter.
        CursorStringParser parser = new CursorStringParser(cursor);
        id = parser.readLong(COLUMN_ID);
        type = parser.readInt(COLUMN_TYPE);
        name = parser.readString(COLUMN_NAME);
        place = parser.readString(COLUMN_PLACE);
        from = parser.readLong(COLUMN_FROM);
        to = parser.readLong(COLUMN_TO);
    }

    public static class Holder {

        @SerializedName("sessions")
        private List<Event> mSessions = new ArrayList<>();

        public List<Event> getSessions() {
            return mSessions;
        }
    }
}
