package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.EventDao;
import com.fennetor.model.data.Event;

import java.util.List;

/**
 * The social events that table_event holds, by day.
 */
public class SocialManager {

    private final EventDao eventDao;

    public SocialManager(Context context) {
        eventDao = new EventDao(context);
    }

    public List<Long> getSocialsDays() {
        return EventDao.getDays(eventDao.getEventsByTypeSafe(Event.TYPE_SOCIAL));
    }

    public List<Event> getSocialEvents(long day) {
        return EventDao.getEventsOfDay(eventDao.getEventsByTypeSafe(Event.TYPE_SOCIAL), day);
    }
}
