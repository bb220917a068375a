/*
 * Describes one database: name, version, table creation queries, table names and its upgrade task.
 */
package com.fennetor.model.database;

import java.util.List;

public interface DBInfo
{
	public String getDatabaseName();
	public int getDatabaseVersion();
	public List<String> getTableCreationQueries();
	public List<String> getTableNameList();
	public IMigrationTask getMigrationTask();
}
