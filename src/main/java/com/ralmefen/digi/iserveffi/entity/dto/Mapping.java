package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Position and radius of a work location mapping. The coordinates are primitives, so an empty
 * Mapping reads 0.
 */
public class Mapping {

    private String id;
    private double lotitude;
    private double longitude;
    private double maxradius;

    public String getId() {
        return id;
    }

    public double getLotitude() {
        return lotitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMaxradius() {
        return maxradius;
    }
}
