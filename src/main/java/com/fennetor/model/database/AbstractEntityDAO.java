/*
 * Subclasses supply the table, database name, key condition and a blank entity, and this base
 * turns them into reads, writes and deletes on the facade registered under that name. Reads make
 * one entity per cursor row with newInstance and let it fill itself through initialize; writes use
 * each entity's getContentValues. The private saveOrUpdate and delete do the work so the public
 * methods can wrap them in open, close and, for lists, a transaction.
 */
package com.fennetor.model.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the DAOs: one table of a registered database, rows keyed by the search condition.
 * Every public method opens the facade and closes it again, so none needs an outer open().
 */
public abstract class AbstractEntityDAO<ClassType extends AbstractEntity<IDType>, IDType>
{
	private final Context context;

	public AbstractEntityDAO(Context context)
	{
		this.context = context;
	}

	protected abstract String getSearchCondition();
	protected abstract String[] getSearchConditionArguments(IDType key);
	protected abstract String getTableName();
	public abstract String getDatabaseName();
	protected abstract ClassType newInstance();
	protected abstract String[] getKeyColumns();

	protected Context getContext()
	{
		return context;
	}

	protected ILAPIDBFacade getFacade()
	{
		// Looked up on every call rather than kept, so each operation uses whatever facade the
		// register holds for getDatabaseName() at that moment.
		return LAPIDBRegister.getInstance().lookup(getDatabaseName());
	}

	/**
	 * Returns a new, modifiable list with one item per row, empty when no row matches.
	 */
	public List<ClassType> getDataBySqlQuerySafe(String sql, String[] selectionArgs)
	{
		List<ClassType> result = new ArrayList<ClassType>();
		ILAPIDBFacade facade = getFacade();
		try {
			facade.open();
			Cursor cursor = facade.query(sql, selectionArgs);
			try {
				// moveToFirst is false for an empty result, so the loop body never runs and the
				// empty list is returned.
				for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
					ClassType item = newInstance();
					item.initialize(cursor);
					result.add(item);
				}
			} finally {
				// Closed in its own finally, before the facade, so a throwing initialize still
				// releases the cursor.
				cursor.close();
			}
		} finally {
			facade.close();
		}
		return result;
	}

	public List<ClassType> getAllSafe()
	{
		return getDataBySqlQuerySafe("SELECT * FROM " + getTableName(), null);
	}

	public List<ClassType> getDataSafe(IDType key)
	{
		// For EventDao and key 5 this runs SELECT * FROM table_event WHERE _id=? with the argument
		// "5".
		return getDataBySqlQuerySafe("SELECT * FROM " + getTableName() + " WHERE " + getSearchCondition(),
				getSearchConditionArguments(key));
	}

	/**
	 * Inserts the row, replacing a stored row with the same key.
	 */
	public void saveDataSafe(ClassType data)
	{
		ILAPIDBFacade facade = getFacade();
		try {
			facade.open();
			facade.insert(getTableName(), data.getContentValues());
		} finally {
			facade.close();
		}
	}

	public void saveOrUpdateSafe(ClassType data)
	{
		ILAPIDBFacade facade = getFacade();
		try {
			facade.open();
			saveOrUpdate(facade, data);
		} finally {
			facade.close();
		}
	}

	/**
	 * Saves every item in one transaction, which the facade's TransListener is told about.
	 */
	public void saveOrUpdateDataSafe(List<ClassType> list)
	{
		ILAPIDBFacade facade = getFacade();
		try {
			facade.open();
			facade.beginTransaction();
			try {
				for (ClassType data : list)
					saveOrUpdate(facade, data);
				// Reached only when every item saved; if one throws, endTransaction rolls back all
				// of the list's writes. An empty list still begins and ends a transaction.
				facade.setTransactionSuccessful();
			} finally {
				facade.endTransaction();
			}
		} finally {
			facade.close();
		}
	}

	/**
	 * Updates the row the search condition finds for the item's id, or inserts it when there is
	 * none. Columns the item does not write keep their stored values.
	 */
	private void saveOrUpdate(ILAPIDBFacade facade, ClassType data)
	{
		if (facade.update(getTableName(), getSearchCondition(), data.getContentValues(),
				getSearchConditionArguments(data.getId())) == 0)
			facade.insert(getTableName(), data.getContentValues());
	}

	/**
	 * Returns the number of rows deleted.
	 */
	public int deleteDataSafe(IDType key)
	{
		return delete(getSearchCondition(), getSearchConditionArguments(key));
	}

	public int deleteAll()
	{
		// A null where clause makes the delete remove every row of the table.
		return delete(null, null);
	}

	public int deleteAllSafe()
	{
		return deleteAll();
	}

	private int delete(String whereClause, String[] whereArgs)
	{
		ILAPIDBFacade facade = getFacade();
		try {
			facade.open();
			return facade.delete(getTableName(), whereClause, whereArgs);
		} finally {
			facade.close();
		}
	}
}
