/*
 * Keeps the Event that a row displays, and requires each subclass to report the view type number
 * that its adapter uses for that row.
 */
package com.fennetor.ui.adapter.item;

import com.fennetor.model.data.Event;

/**
 * One row of a day's event list. Each kind of row has its own adapter type.
 */
public abstract class EventListItem {

    private Event mEvent;

    public Event getEvent() {
        return mEvent;
    }

    public void setEvent(Event event) {
        mEvent = event;
    }

    public abstract int getAdapterType();
}
