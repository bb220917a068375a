/*
 * Callback through which the map fragment hands over its map.
 */
package com.google.android.gms.maps;

/**
 * Stand-in for the maps SDK's callback (see GoogleMap).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
