/*
 * Maps ADBanner records to table_ad_banner in the eventraft_db database by giving
 * AbstractEntityDAO the table name, database name, a factory for empty ADBanner objects and an
 * _id=? lookup. The key passed to the base class becomes the single bind argument for that lookup.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.ADBanner;
import com.fennetor.model.database.AbstractEntityDAO;

public class ADBannerDAO extends AbstractEntityDAO<ADBanner, String> {

    public static final String TABLE_NAME = "table_ad_banner";

    public ADBannerDAO(Context context) {
        super(context);
    }

    @Override
    protected String[] getSearchConditionArguments(String key) {
        return new String[]{key};
    }

    @Override
    protected ADBanner newInstance() {
        return new ADBanner();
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
        // The one placeholder here is filled by the one-element array from
        // getSearchConditionArguments.
        return "_id=?";
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }
}
