/*
 * Builds a time range list item from an event by copying the event's type and keeping the event
 * itself.
 */
package com.fennetor.ui.adapter.item;

import com.fennetor.model.data.Event;

import org.jetbrains.annotations.NotNull;

public class SimpleTimeRangeCreator implements EventItemCreator {
    @Override
    public TimeRangeItem getItem(@NotNull Event event) {
        TimeRangeItem item = new TimeRangeItem();
        item.setType(event.getType());
        item.setEvent(event);
        return item;
    }
}
