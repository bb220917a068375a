/*
 * Maps Feed objects to the table_feed table in eventraft_db by supplying the table name, database
 * name, row factory and lookup condition that AbstractEntityDAO asks its subclasses for. Rows are
 * found by matching _id against a String key, and no key columns are declared.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.Feed;
import com.fennetor.model.database.AbstractEntityDAO;

public class FeedDao extends AbstractEntityDAO<Feed, String> {

    public FeedDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_feed";
    @Override
    protected String[] getSearchConditionArguments(String s) {
        // The String key is passed unchanged as the only argument, filling the single ? in _id=?.
        return new String[]{s};
    }

    @Override
    protected Feed newInstance() {
        return new Feed();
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
