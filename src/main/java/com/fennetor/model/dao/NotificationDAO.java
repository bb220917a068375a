/*
 * Maps Notifications objects to table_notification in eventraft_db through the AbstractEntityDAO
 * hooks, using an Integer _id key. It also lists the notifications for one brand.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.notifications.Notifications;
import com.fennetor.model.database.AbstractEntityDAO;

import java.util.List;

public class NotificationDAO extends AbstractEntityDAO<Notifications, Integer> {



    public NotificationDAO(Context context) {
        super(context);
    }
    public static final String TABLE_NAME = "table_notification";
    @Override
    protected String[] getSearchConditionArguments(Integer integer) {
        // String.valueOf gives the text "null" for a null key, so the lookup compares _id with
        // "null" instead of throwing.
        return new String[]{String.valueOf(integer)};
    }

    @Override
    protected Notifications newInstance() {
        return new Notifications();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }
    /**
     * Appends the long id straight into the WHERE clause, so id 5 yields "SELECT * FROM
     * table_notification WHERE _brand_id =5". No bound arguments are passed. Returns every
     * notification row for that brand.
     */
    public List<Notifications> getNotificationsById(long id) {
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
