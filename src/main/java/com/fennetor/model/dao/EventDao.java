/*
 * Reads and writes event rows through the shared DAO base, adding the _id key condition, favourite
 * marking with a raw statement from string resources, and queries by type and by favourite. The
 * static helpers need no database: getDays reduces events to the distinct local midnights they
 * start on, and getEventsOfDay picks the events of one such midnight, so a schedule can be grouped
 * by day.
 */
package com.fennetor.model.dao;

import android.content.Context;

import com.fennetor.model.data.Event;
import com.fennetor.model.database.AbstractEntityDAO;
import com.fennetor.model.database.ILAPIDBFacade;
import com.fennetor.utils.ArrayUtils;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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
        // The key becomes the one argument for the ? in _id=?; a null key throws
        // NullPointerException here.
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
            // SQLite has no boolean type, so the flag is bound as 1 or 0; the flag and then the
            // event id fill the statement's placeholders in this order.
            facade.execSQL(getContext().getString(R.string.update_event_favorite),
                    ArrayUtils.build(favorite ? 1 : 0, eventId));
        } finally {
            facade.close();
        }
    }

    public List<Event> getEventsByTypeSafe(int type) {
        return getDataBySqlQuerySafe(getContext().getString(R.string.select_events_of_type), ArrayUtils.build(type));
    }

    public List<Event> getFavoriteEventsSafe() {
        return getDataBySqlQuerySafe(getContext().getString(R.string.select_favorite_events), null);
    }

    /**
     * The start of each local day on which one of the events (ordered by start) begins.
     */
    public static List<Long> getDays(List<Event> events) {
        List<Long> days = new ArrayList<>();
        for (Event event : events) {
            long day = getDayStart(event.getFrom());
            // contains keeps only the first occurrence of each day: starts at 09:00 and 14:00 on
            // one day and 10:00 on the next give two entries, in the order the events come.
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        return days;
    }

    public static List<Event> getEventsOfDay(List<Event> events, long day) {
        List<Event> result = new ArrayList<>();
        for (Event event : events) {
            // Only exact equality counts, so day should be a value from getDays; any other instant
            // within the day matches nothing.
            if (getDayStart(event.getFrom()) == day) {
                result.add(event);
            }
        }
        return result;
    }

    private static long getDayStart(long millis) {
        // Uses the device's default time zone, so one instant can fall on different days under
        // different zones; clearing the four fields turns 14:30:15.250 into 00:00:00.000 of that
        // date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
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
