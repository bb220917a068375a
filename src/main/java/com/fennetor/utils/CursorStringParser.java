/*
 * Finds each column by name through getColumnIndexOrThrow. A missing column throws
 * IllegalArgumentException, while the order of columns in the query does not matter. readBoolean
 * reads through readInt, so 1 or -1 gives true and 0 gives false.
 */
package com.fennetor.utils;

import android.database.Cursor;

/**
 * Reads the cursor's current row by column name. SQL NULL reads as null, 0 or false.
 */
public class CursorStringParser {

    private final Cursor cursor;

    public CursorStringParser(Cursor cursor) {
        this.cursor = cursor;
    }

    public String readString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public int readInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public long readLong(String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public double readDouble(String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * True for any non-zero number, as stored for a Boolean or bound as the text "1".
     */
    public boolean readBoolean(String column) {
        return readInt(column) != 0;
    }
}
