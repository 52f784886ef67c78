package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps for Android, which no registry serves: a fragment whose view is an
 * empty FrameLayout. getMapAsync hands its one GoogleMap to the callback later on the main thread,
 * after the caller has returned, if the fragment is still added then.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Not handed out once the fragment has been removed.
                if (isAdded()) {
                    callback.onMapReady(googleMap);
                }
            }
        });
    }
}
