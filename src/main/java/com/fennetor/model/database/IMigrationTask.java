package com.fennetor.model.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Receives the open database plus the old and new schema versions.
 */
public interface IMigrationTask {
    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
