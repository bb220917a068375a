/*
 * Maps JoinedEvents objects to table_joined_events in eventraft_db through the AbstractEntityDAO
 * hooks, using a String _id key. It adds one query that selects joined events by brand.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.model.database.AbstractEntityDAO;

import java.util.List;

public class JoinedEventsDao extends AbstractEntityDAO<JoinedEvents, String> {

    public JoinedEventsDao(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_joined_events";
    @Override
    protected String[] getSearchConditionArguments(String s) {
        return new String[]{s};
    }

    @Override
    protected JoinedEvents newInstance() {
        return new JoinedEvents();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    @Override
    public int deleteAll() {
        return super.deleteAll();
    }

    /**
     * Builds the SQL text by appending the long id as digits. For id 42 the text is "SELECT * FROM
     * table_joined_events WHERE _brand_id =42". No bound arguments are passed, so null goes in as
     * the argument array. The result holds every row whose _brand_id matches.
     */
    public List<JoinedEvents> getEventCodeById(long id) {
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append("SELECT * FROM ");
        sqlQuery.append(TABLE_NAME);
        sqlQuery.append(" WHERE ");
        sqlQuery.append("_brand_id");
        sqlQuery.append(" =");
        sqlQuery.append(id);

        return getDataBySqlQuerySafe(sqlQuery.toString(), null);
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
