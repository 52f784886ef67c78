package com.ralmefen.digi.iserveffi.entity;

/**
 * A work location mapped to the user, as the server sends it.
 */
public class VwUserWorklocationMapping {
    private String siteId;
    private String customerId;
    private double latitude;
    private double longitude;
    /**
     * In meters.
     */
    private double maxRadius;

    public String getSiteId() {
        return siteId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMaxRadius() {
        return maxRadius;
    }
}
