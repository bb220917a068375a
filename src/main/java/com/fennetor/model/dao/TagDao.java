/*
 * Maps Tag objects to table_tag in eventraft_db through the AbstractEntityDAO hooks. Rows are
 * looked up by _id with a Long key, and no key columns are declared.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.Tag;
import com.fennetor.model.database.AbstractEntityDAO;

public class TagDao extends AbstractEntityDAO<Tag, Long> {

    public TagDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_tag";
    @Override
    protected String[] getSearchConditionArguments(Long id) {
        // Turns the Long key into text, so 12L becomes "12". A null key throws
        // NullPointerException.
        return new String[]{id.toString()};
    }

    @Override
    protected Tag newInstance() {
        return new Tag();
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
