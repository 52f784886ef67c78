package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps for Android, which no registry serves: the values of a circle to add to
 * a map (radius in metres).
 */
public final class CircleOptions {

    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

    public CircleOptions strokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    LatLng getCenter() {
        return center;
    }

    double getRadius() {
        return radius;
    }

    int getFillColor() {
        return fillColor;
    }

    int getStrokeColor() {
        return strokeColor;
    }

    float getStrokeWidth() {
        return strokeWidth;
    }
}
