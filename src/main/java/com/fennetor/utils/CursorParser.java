/*
 * Each read takes the next column index, starting from 0 and never going back. Reads must
 * therefore follow the query's column order, and every row needs a new parser.
 */
package com.fennetor.utils;

import android.database.Cursor;

/**
 * Reads the cursor's current row column by column, from the first one on.
 */
public class CursorParser {

    private final Cursor cursor;
    private int column;

    public CursorParser(Cursor cursor) {
        this.cursor = cursor;
    }

    public long readLong() {
        return cursor.getLong(column++);
    }

    public String readString() {
        return cursor.getString(column++);
    }
}
