package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps for Android, which no registry serves: a marker on a map, made from
 * MarkerOptions. Nothing is drawn, so the info window is only flagged as shown.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
