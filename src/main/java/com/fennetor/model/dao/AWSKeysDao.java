/*
 * Maps AWSKeys records to table_aws_keys in eventraft_db through AbstractEntityDAO, with lookups
 * by _id. getData reads every row the select_aws_keys string resource selects, so that query's SQL
 * is kept in resources, not in this class.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.awskey.AWSKeys;
import com.fennetor.model.database.AbstractEntityDAO;
import com.eventraft.R;

import java.util.List;

/**
 * <p>
 * Dao access to ILAPIDBFacade
 * More info at {@link AbstractEntityDAO}, {@link com.fennetor.model.database.ILAPIDBFacade}
 * </p>
 */
public class AWSKeysDao extends AbstractEntityDAO<AWSKeys, String> {
    public static final String TABLE_NAME = "table_aws_keys";

    public AWSKeysDao(Context context) {
        super(context);
    }

    @Override
    protected String[] getSearchConditionArguments(String key) {
        // String.valueOf turns a null key into the text "null" instead of throwing, so a null key
        // searches for that literal _id.
        return new String[]{String.valueOf(key)};
    }

    @Override
    protected AWSKeys newInstance() {
        return new AWSKeys();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    /**
     * The query text is read from resources through the DAO's Context on each call, and no bind
     * arguments are passed, so the stored SQL must not contain ? placeholders.
     */
    public List<AWSKeys> getData() {
        return getDataBySqlQuerySafe(getContext().getString(R.string.select_aws_keys), null);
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
