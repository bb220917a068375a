/*
 * Carries an event id and its saved session ids, getters only; sessionIDs stays null unless filled
 * from outside.
 */
package com.fennetor.model;

import java.util.List;

/**
 * The favourite sessions an earlier install saved to a file, for one event.
 */
public class FavouriteFileModel {

    private int eventId;
    private List<Long> sessionIDs;

    public int getEventId() {
        return eventId;
    }

    public List<Long> getSessionIDs() {
        return sessionIDs;
    }
}
