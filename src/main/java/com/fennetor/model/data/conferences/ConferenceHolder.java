/*
 * Gson fills the list from the reply's data key; it stays null when the key is absent.
 */
package com.fennetor.model.data.conferences;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of SearchEvent: the events found.
 */
public class ConferenceHolder {

    @SerializedName("data")
    private List<Conferences> data;

    public List<Conferences> getData() {
        return data;
    }
}
