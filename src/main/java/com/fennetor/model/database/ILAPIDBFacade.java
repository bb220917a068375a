package com.fennetor.model.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Access to one registered database. open and close are counted: the database stays open until
 * every open has been closed.
 */
public interface ILAPIDBFacade
{
	public void open();
	public void close();

	/**
	 * Runs the statement at once, so a DELETE or UPDATE passed here takes effect even when the
	 * returned cursor is never read.
	 */
	public Cursor query(String sql, String[] selectionArgs);
	public void execSQL(String sql, Object[] bindArgs);

	public long insert(String table, ContentValues values);
	public int update(String table, String whereClause, ContentValues values, String... whereArgs);
	public int delete(String table, String whereClause, String[] whereArgs);

	public void beginTransaction();
	public void setTransactionSuccessful();
	public void endTransaction();
	public boolean inTransaction();
	public void setTransListener(DatabaseFacade.TransListener listener);
}
