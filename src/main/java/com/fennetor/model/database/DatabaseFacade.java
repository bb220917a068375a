/*
 * Wraps the helper's writable database so every DAO call goes through one object: open and close
 * count users and close the helper only when the last one leaves, and each statement asks the
 * helper for the database afresh. Transactions are counted apart from opens, so inTransaction
 * reports whether any bulk write is running.
 */
package com.fennetor.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one facade of a registered database, shared by every DAO and thread of the app.
 */
public class DatabaseFacade implements ILAPIDBFacade
{
	/**
	 * Told true when a bulk write starts and false when it ends. It is called on the writing
	 * thread.
	 */
	public interface TransListener
	{
		void onTransactionStatusChange(boolean isInTransaction);
	}

	private final DatabaseHelper helper;
	/**
	 * Read and changed only inside the synchronized open and close.
	 */
	private int openCount;
	private final AtomicInteger transactionCount = new AtomicInteger();
	private volatile TransListener transListener;

	public DatabaseFacade(Context context, DBInfo dbInfo)
	{
		helper = new DatabaseHelper(context, dbInfo);
	}

	private SQLiteDatabase db()
	{
		return helper.getWritableDatabase();
	}

	@Override
	public synchronized void open()
	{
		db();
		openCount++;
	}

	@Override
	public synchronized void close()
	{
		// The openCount > 0 check keeps an extra close from going below zero. Two DAOs opening
		// give a count of 2; the first close leaves 1 and the database open, the second reaches 0
		// and closes the helper.
		if (openCount > 0 && --openCount == 0)
			helper.close();
	}

	@Override
	public Cursor query(String sql, String[] selectionArgs)
	{
		Cursor cursor = db().rawQuery(sql, selectionArgs);
		// getCount makes the cursor run the query and fill its first window now, rather than on
		// its first move.
		cursor.getCount();
		return cursor;
	}

	@Override
	public void execSQL(String sql, Object[] bindArgs)
	{
		db().execSQL(sql, bindArgs);
	}

	@Override
	public long insert(String table, ContentValues values)
	{
		// CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts
		// this one in its place; the result is the new row id, or -1 on failure.
		return db().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	public int update(String table, String whereClause, ContentValues values, String... whereArgs)
	{
		return db().update(table, values, whereClause, whereArgs);
	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs)
	{
		return db().delete(table, whereClause, whereArgs);
	}

	@Override
	public void beginTransaction()
	{
		db().beginTransaction();
		// Counted atomically because, unlike open and close, the transaction methods are not
		// synchronized.
		transactionCount.incrementAndGet();
		notifyTransListener(true);
	}

	@Override
	public void setTransactionSuccessful()
	{
		db().setTransactionSuccessful();
	}

	@Override
	public void endTransaction()
	{
		db().endTransaction();
		transactionCount.decrementAndGet();
		notifyTransListener(false);
	}

	@Override
	public boolean inTransaction()
	{
		return transactionCount.get() > 0;
	}

	@Override
	public void setTransListener(TransListener listener)
	{
		transListener = listener;
	}

	private void notifyTransListener(boolean isInTransaction)
	{
		// Read once into a local so a listener cleared by another thread between the check and the
		// call cannot cause a NullPointerException.
		TransListener listener = transListener;
		if (listener != null)
			listener.onTransactionStatusChange(isInTransaction);
	}
}
