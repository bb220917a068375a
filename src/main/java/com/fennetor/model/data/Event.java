package com.fennetor.model.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;

/**
 * A session of the event's program, stored in table_event.
 */
public class Event implements AbstractEntity<Long> {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "_type";

    private long id;
    private int type;

    @Override
    public Long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_TYPE, type);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        id = parser.readLong(COLUMN_ID);
        type = parser.readInt(COLUMN_TYPE);
    }
}
