/*
 * Adds nothing to AttendeesAdapter. Its only constructor passes the speaker list, the letter
 * positions and the colour straight to the parent, so rows, filtering and listeners behave exactly
 * as they do for attendees.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.fennetor.model.data.attendee.Attendee;

import java.util.List;

/**
 * The speakers list adapter: speakers are shown and filtered as attendees are, so it shares their
 * adapter and its OnFilterChangeListener.
 */
public class SpeakersAdapter extends AttendeesAdapter {

    public SpeakersAdapter(Context context, List<Attendee> speakers, SparseBooleanArray letterPositions, String currColor) {
        super(context, speakers, letterPositions, currColor);
    }
}
