/*
 * Turns an Event into the EventListItem row that an event list shows; EventFragment calls it once
 * for each event it loads.
 */
package com.fennetor.ui.adapter.item;

import com.fennetor.model.data.Event;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the list row that shows an event.
 */
public interface EventItemCreator {
    EventListItem getItem(@NotNull Event event);
}
