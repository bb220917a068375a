/*
 * Maps GetVersions objects to the table_versions table in eventraft_db through the
 * AbstractEntityDAO hooks. Rows are looked up by _id with an Integer key, and no key columns are
 * declared.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.GetVersions;
import com.fennetor.model.database.AbstractEntityDAO;

public class GetVersionsDao extends AbstractEntityDAO<GetVersions, Integer> {

    public GetVersionsDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_versions";
    @Override
    protected String[] getSearchConditionArguments(Integer idValue) {
        // Turns the Integer key into text for the ? in _id=?, so 7 becomes "7". A null key throws
        // NullPointerException here.
        return new String[]{idValue.toString()};
    }

    @Override
    protected GetVersions newInstance() {
        return new GetVersions();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    @Override
    public String getDatabaseName() {
        return "eventraft_db";
    }

    @Override
    protected String getSearchCondition() {
        return "_id=?";
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
