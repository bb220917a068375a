/*
 * Singleton that opens the app database and wipes or patches it. openDB must run first, because it
 * sets both the context used to look up the table-name string arrays and the db handle that every
 * other method uses. The two clear methods delete all rows from each listed table and then close
 * db, so another openDB is needed before further calls; clearTable and migrateDatabase leave it
 * open.
 */
package com.fennetor.model.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennetor.model.AppDatabaseInfo;
import com.eventraft.R;

public class DBRemover {
    private SQLiteDatabase db;
    private Context context;
    public static DBRemover instance = new DBRemover();

    private DBRemover() {
    }

    public static DBRemover getInstance() {
        return instance;
    }

    public void openDB(Context context) {
        this.context = context;
        db = new DatabaseHelper(context, new AppDatabaseInfo(context)).getReadableDatabase();
    }

    public void clearAllEvents() {
        // The tables to wipe come from the clear_tables array resource, so the set is changed in
        // resources, not here.
        String[] tablesList = context.getResources().getStringArray(R.array.clear_tables);
        for (String tableName : tablesList) {
            // Each delete has its own try, so a table that fails is logged and the remaining
            // tables are still cleared.
            try {
                db.delete(tableName, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (db != null) {
            db.close();
        }
    }

    public void clearAllData() {
        // Same steps as clearAllEvents, but over the tables array resource.
        String[] tablesList = context.getResources().getStringArray(R.array.tables);
        for (String tableName : tablesList) {
            try {
                db.delete(tableName, null, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * Adds the two rating columns to table_event only when they are absent, so running it again
     * makes no change; existing rows get 0 from the DEFAULT clause.
     */
    public void migrateDatabase() {
        String tableName = "table_event";
        String column1 = "_avg_rating";
        String column2 = "_total_rating";
        boolean exist1 = isFieldExist(tableName, column1);
        if (!exist1) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column1 + " FLOAT DEFAULT 0");
        }
        boolean exist2 = isFieldExist(tableName, column2);
        if (!exist2) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column2 + " INTEGER DEFAULT 0");
        }

    }

    public boolean isFieldExist(String tableName, String fieldName) {
        boolean isExist = false;
        Cursor res = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        res.moveToFirst();
        do {
            String currentColumn = res.getString(1);
            if (currentColumn.equals(fieldName)) {
                isExist = true;
            }
        } while (res.moveToNext());
        res.close();
        return isExist;
    }

    public void clearTable(String tableName) {
        try {
            db.delete(tableName, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
