/*
 * List item holding a track and a level string, each with a getter and setter, and reporting
 * adapter type 1.
 */
package com.fennetor.ui.adapter.item;

/**
 * Data model of saving&showing event information
 */
public class ProgramItem extends EventListItem {

    private String mTrack;
    private String mLevel;

    public String getTrack() {
        return mTrack;
    }

    public void setTrack(String track) {
        mTrack = track;
    }

    public String getLevel() {
        return mLevel;
    }

    public void setLevel(String level) {
        mLevel = level;
    }

    @Override
    public int getAdapterType() {
        return 1;
    }
}
