/*
 * Map fragment that requests its GoogleMap asynchronously once the activity is created and passes
 * the ready map to a listener supplied through newInstance. The listener's onActivityCreated is
 * called from onMapReady, so it receives the map rather than an activity event.
 */
package com.fennetor.ui.fragment;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class CustomMapFragment extends SupportMapFragment implements OnMapReadyCallback {

    private OnActivityCreatedListener mListener;

    /**
     * The listener can only be set through this factory, since its setter is private.
     */
    public static CustomMapFragment newInstance(OnActivityCreatedListener listener) {
        CustomMapFragment frag = new CustomMapFragment();
        frag.setOnActivityCreatedListener(listener);
        
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // With no listener set, the ready map is ignored.
        if (mListener != null) {
            mListener.onActivityCreated(googleMap);
        }
    }

    private void setOnActivityCreatedListener(OnActivityCreatedListener listener) {
        mListener = listener;
    }

    public interface OnActivityCreatedListener {
        void onActivityCreated(GoogleMap googleMap);
    }
}
