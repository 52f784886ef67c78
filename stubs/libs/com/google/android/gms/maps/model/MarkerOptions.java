package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps for Android, which no registry serves: the values of a marker to add to
 * a map.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    LatLng getPosition() {
        return position;
    }

    String getTitle() {
        return title;
    }

    BitmapDescriptor getIcon() {
        return icon;
    }
}
