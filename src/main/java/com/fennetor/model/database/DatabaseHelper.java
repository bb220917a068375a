package com.fennetor.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the tables a DBInfo lists and hands schema upgrades to its migration task.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
	private final DBInfo dbInfo;

	public DatabaseHelper(Context context, DBInfo dbInfo)
	{
		super(context, dbInfo.getDatabaseName(), null, dbInfo.getDatabaseVersion());
		this.dbInfo = dbInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		for (String query : dbInfo.getTableCreationQueries())
			db.execSQL(query);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		dbInfo.getMigrationTask().onUpgrade(db, oldVersion, newVersion);
	}
}
