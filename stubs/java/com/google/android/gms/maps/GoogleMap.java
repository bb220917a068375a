package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK's map (the served SDK needs androidx, which this app's support
 * library cannot host; a map is a renderer). The app calls none of its members.
 */
public final class GoogleMap {
}
