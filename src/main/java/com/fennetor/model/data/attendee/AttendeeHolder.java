/*
 * Gson fills status and the attendee list from the reply; a missing key leaves status false or the
 * list null.
 */
package com.fennetor.model.data.attendee;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of AttendeeList: the event's attendees.
 */
public class AttendeeHolder {

    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Attendee> data;

    public boolean getStatus() {
        return status;
    }

    public List<Attendee> getData() {
        return data;
    }
}
