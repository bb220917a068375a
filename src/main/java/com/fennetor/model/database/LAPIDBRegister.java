/*
 * Process-wide singleton that maps database names to DatabaseFacade instances built from a DBInfo.
 * register keys each entry by getDatabaseName and keeps the first facade for a name, ignoring
 * later ones; lookup returns null for a name that is not registered, and unregister drops the
 * entry.
 */
package com.fennetor.model.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LAPIDBRegister
{

	private static LAPIDBRegister instance;

	private LAPIDBRegister() {}

	private Map<String,ILAPIDBFacade> map	= new HashMap<String,ILAPIDBFacade>();

	public static synchronized LAPIDBRegister getInstance()
	{
		if(instance==null)
			instance	= new LAPIDBRegister();
		return instance;
	}

	public void register(Context context,DBInfo dbInfo)
	{
		if(dbInfo==null)
			throw new IllegalArgumentException("DBInfo can't be null");

		String dbName	= dbInfo.getDatabaseName();
		if(map.containsKey(dbName))
			return;
		map.put(dbName, new DatabaseFacade(context,dbInfo));
		return;
	}

	public void unregister(String dbName)
	{
		map.remove(dbName);
	}
	public ILAPIDBFacade lookup(String dbName)
	{
		if(dbName==null)
			throw new IllegalArgumentException("Database name can't be null");
		return map.get(dbName);
	}
}
