/*
 * Maps Attendee records, keyed by Integer, to table_attendee in eventraft_db through
 * AbstractEntityDAO. Besides the base lookups, it offers a fetch by numeric _id built straight
 * into the SQL and a name-ordered listing whose SQL comes from a string resource, read through the
 * stored Context.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.utils.Logs;
import com.eventraft.R;

import java.util.List;

/**
 * <p>
 * Dao access to ILAPIDBFacade
 * More info at {@link AbstractEntityDAO}, {@link com.fennetor.model.database.ILAPIDBFacade}
 * </p>
 */
public class AttendeeDao extends AbstractEntityDAO<Attendee, Integer> {
    public static final String TABLE_NAME = "table_attendee";
    /**
     * Kept so selectAttendeeOrderedByName can read its SQL from string resources.
     */
    private final Context mContext;

    public AttendeeDao(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected String[] getSearchConditionArguments(Integer key) {
        // A null key throws NullPointerException here, because toString is called on it.
        return new String[]{key.toString()};
    }

    @Override
    protected Attendee newInstance() {
        return new Attendee();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    public List<Attendee> getAttendeeById(int id) {
        // Because id is an int, only its decimal digits (and a minus sign) enter the SQL text; for
        // example, 42 gives "... WHERE _id =42".
        String sql = "SELECT * FROM " + TABLE_NAME + " WHERE _id =" + id;
        return getDataBySqlQuerySafe(sql, null);
    }

    public List<Attendee> selectAttendeeOrderedByName() {
        Logs.e("Attendee", "before selectSpeakersOrderedByName");
        // The two log lines around this call carry the tag "Attendee" and show in the log how long
        // the query took.
        List<Attendee> list = getDataBySqlQuerySafe(mContext.getString(R.string.select_attendee_ordered_by_name), null);
        Logs.e("Attendee", "after selectSpeakersOrderedByName");
        return list;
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
