/*
 * Holder maps the locations key of a reply to a list of Location objects when Gson parses it.
 */
package com.fennetor.model.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * An event location from getLocations; nothing reads its fields yet.
 */
public class Location {

    public static class Holder {
        @SerializedName("locations")
        private List<Location> locations;
    }
}
