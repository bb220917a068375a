/*
 * Contract for rows that give a key, export ContentValues and load from a cursor.
 */
package com.fennetor.model.database;

import android.content.ContentValues;
import android.database.Cursor;

public interface AbstractEntity<I>
{
	public I getId();

	public ContentValues getContentValues();
	public void initialize(Cursor c);
}
