/*
 * Maps Conferences records to table_conferences in eventraft_db through AbstractEntityDAO and adds
 * a title search. getConferenceFromName opens the base class's facade, runs a LIKE query and
 * copies nine columns from each row into new Conferences objects. It closes the facade in a
 * finally block, so the connection is released even if reading fails.
 */
package com.fennetor.model.dao;

import android.content.Context;
import android.database.Cursor;

import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.model.database.ILAPIDBFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Dao access to ILAPIDBFacade
 * More info at {@link AbstractEntityDAO}, {@link ILAPIDBFacade}
 * </p>
 */
public class ConferencesDao extends AbstractEntityDAO<Conferences, String> {
    public static final String TABLE_NAME = "table_conferences";

    public ConferencesDao(Context context) {
        super(context);
    }

    @Override
    protected String[] getSearchConditionArguments(String key) {
        return new String[]{key};
    }

    @Override
    protected Conferences newInstance() {
        return new Conferences();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    @Override
    public int deleteAll() {
        return super.deleteAll();
    }

    public List<Conferences> getConferenceFromName(String data) {
        String query = " SELECT * FROM " + TABLE_NAME + " WHERE _event_title LIKE ?";
        List<Conferences> result = new ArrayList<Conferences>();
        ILAPIDBFacade dbFacade = getFacade();

        try {
            dbFacade.open();
            // The term is wrapped in % on both sides, so "Tech" matches "Big Tech Summit". Any %
            // or _ inside data also acts as a wildcard, and a null data becomes "%null%".
            Cursor cursor = dbFacade.query(query, new String[]{"%" + data + "%"});

            // moveToFirst returns false on an empty result, so the loop never runs and an empty
            // list is returned.
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                // Only the nine columns below are copied. Other fields, such as the row's _id,
                // keep the values a new Conferences starts with.
                Conferences item = new Conferences();
                item.setBrandid(cursor.getInt(cursor.getColumnIndex("_brand_id")));
                item.setCode(cursor.getString(cursor.getColumnIndex("_code")));
                item.setEventtitle(cursor.getString(cursor.getColumnIndex("_event_title")));
                item.setEventstartdate(cursor.getString(cursor.getColumnIndex("_event_start_date")));
                item.setEventenddate(cursor.getString(cursor.getColumnIndex("_event_end_date")));
                item.setEventaddress(cursor.getString(cursor.getColumnIndex("_event_address")));
                item.setEventcity(cursor.getString(cursor.getColumnIndex("_event_city")));
                item.setEventColor(cursor.getString(cursor.getColumnIndex("_event_color")));
                item.setEventpostal(cursor.getString(cursor.getColumnIndex("_event_postal")));
                result.add(item);
            }

            cursor.close();
        } finally {
            // This runs after a successful read and after any exception, so the facade opened
            // above is always closed.
            dbFacade.close();
        }

        return result;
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
