/*
 * Maps AppAssets records to table_app_assets in eventraft_db by supplying AbstractEntityDAO with
 * its table, database, empty-object factory and _id=? search condition. The string key given to
 * the base class is used unchanged as the single bind argument.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.AppAssets;
import com.fennetor.model.database.AbstractEntityDAO;

public class AppAssetsDAO extends AbstractEntityDAO<AppAssets, String> {

    public static final String TABLE_NAME = "table_app_assets";

    public AppAssetsDAO(Context context) {
        super(context);
    }

    @Override
    protected String[] getSearchConditionArguments(String key) {
        // A null key goes into the array as null; no conversion is done here.
        return new String[]{key};
    }

    @Override
    protected AppAssets newInstance() {
        return new AppAssets();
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
