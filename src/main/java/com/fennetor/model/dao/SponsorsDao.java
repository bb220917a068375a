/*
 * Maps Sponsors objects to table_sponsors in eventraft_db through the AbstractEntityDAO hooks.
 * Rows are looked up by _id with a String key, and no key columns are declared.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.Sponsors;
import com.fennetor.model.database.AbstractEntityDAO;

public class SponsorsDao extends AbstractEntityDAO<Sponsors, String> {

    public SponsorsDao(Context context) {
        super(context);
    }

    public static final String TABLE_NAME = "table_sponsors";
    @Override
    protected String[] getSearchConditionArguments(String s) {
        // Passes the String key unchanged as the only argument for the ? in _id=?.
        return new String[]{s};
    }

    @Override
    protected Sponsors newInstance() {
        return new Sponsors();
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
