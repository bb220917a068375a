package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.EventDao;
import com.fennetor.model.data.Event;

import java.util.List;

/**
 * The program sessions that table_event holds, by day.
 */
public class ProgramManager {

    private final EventDao eventDao;

    public ProgramManager(Context context) {
        eventDao = new EventDao(context);
    }

    public List<Long> getProgramDays() {
        return EventDao.getDays(eventDao.getEventsByTypeSafe(Event.TYPE_PROGRAM));
    }

    public List<Event> getProgramEvents(long day) {
        return EventDao.getEventsOfDay(eventDao.getEventsByTypeSafe(Event.TYPE_PROGRAM), day);
    }
}
