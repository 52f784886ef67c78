package com.ralmefen.digi.iserveffi.entity.bpi;

/**
 * Nearest work location as stored in a serve record's nearestLocation JSON text. Latitude,
 * longitude and radius arrive there as text and are read as numbers; a missing one reads 0.
 */
public class NearestLocationDTO {

    private String worklocationname;
    private double latitude;
    private double longitude;
    private double radius;

    public String getWorklocationname() {
        return worklocationname;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }
}
