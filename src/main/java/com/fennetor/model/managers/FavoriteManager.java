package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.EventDao;
import com.fennetor.model.data.Event;

import java.util.List;

/**
 * The sessions of table_event that are marked as the user's favourites, by day.
 */
public class FavoriteManager {

    private final EventDao eventDao;

    public FavoriteManager(Context context) {
        eventDao = new EventDao(context);
    }

    public List<Long> getFavoriteEventDays() {
        return EventDao.getDays(eventDao.getFavoriteEventsSafe());
    }

    public List<Event> getFavoriteEvents(long day) {
        return EventDao.getEventsOfDay(eventDao.getFavoriteEventsSafe(), day);
    }
}
