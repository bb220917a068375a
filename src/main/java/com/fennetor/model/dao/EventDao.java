package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.Event;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.model.database.ILAPIDBFacade;
import com.fennetor.utils.ArrayUtils;
import com.eventraft.R;

/**
 * Sessions are stored in table_event of eventraft_db, keyed by their Long id.
 */
public class EventDao extends AbstractEntityDAO<Event, Long> {

    public static final String TABLE_NAME = "table_event";

    public EventDao(Context context) {
        super(context);
    }

    @Override
    protected String[] getSearchConditionArguments(Long id) {
        return new String[]{id.toString()};
    }

    @Override
    protected Event newInstance() {
        return new Event();
    }

    @Override
    protected String[] getKeyColumns() {
        return new String[0];
    }

    /**
     * Marks the session as one of the user's favourites, or not.
     */
    public void setFavoriteSafe(int eventId, boolean favorite) {
        ILAPIDBFacade facade = getFacade();
        try {
            facade.open();
            facade.execSQL(getContext().getString(R.string.update_event_favorite),
                    ArrayUtils.build(favorite ? 1 : 0, eventId));
        } finally {
            facade.close();
        }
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
