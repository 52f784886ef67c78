/*
 * Holds one serve record as a mutable bean: ids, a shifting string, the user id and npk, and two
 * matching groups of on and off data, each made of a time, a location string, and a latitude and
 * longitude. Every field has a plain getter and setter with no checks, and nothing keeps the off
 * time after the on time.
 */
package com.ralmefen.digi.iserveffi.entity;

public class Serve {
    private String id;
    private String servedId;
    private String shifting;
    private String userId;
    private String npk;
    /**
     * This is a primitive long, so an on time that was never set reads as 0; the same holds for
     * serveOffTime.
     */
    private long serveOnTime;
    private String serveOnLocation;
    /**
     * Coordinates are primitive doubles starting at 0.0, so an unset point cannot be told apart
     * from a real reading of latitude 0 and longitude 0.
     */
    private double serveOnLatitude;
    private double serveOnLongitude;
    /**
     * The off group mirrors the on group field for field; a record with only the on group filled
     * still reports 0 and null here.
     */
    private long serveOffTime;
    private String serveOffLocation;
    private double serveOffLatitude;
    private double serveOffLongitude;

    public long getServeOnTime() {
        return serveOnTime;
    }

    public void setServeOnTime(long serveOnTime) {
        this.serveOnTime = serveOnTime;
    }

    public long getServeOffTime() {
        return serveOffTime;
    }

    public void setServeOffTime(long serveOffTime) {
        this.serveOffTime = serveOffTime;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getServeOnLocation() {
        return serveOnLocation;
    }

    public void setServeOnLocation(String serveOnLocation) {
        this.serveOnLocation = serveOnLocation;
    }

    public double getServeOnLatitude() {
        return serveOnLatitude;
    }

    public void setServeOnLatitude(double serveOnLatitude) {
        this.serveOnLatitude = serveOnLatitude;
    }

    public double getServeOnLongitude() {
        return serveOnLongitude;
    }

    public void setServeOnLongitude(double serveOnLongitude) {
        this.serveOnLongitude = serveOnLongitude;
    }

    public String getServeOffLocation() {
        return serveOffLocation;
    }

    public void setServeOffLocation(String serveOffLocation) {
        this.serveOffLocation = serveOffLocation;
    }

    public double getServeOffLatitude() {
        return serveOffLatitude;
    }

    public void setServeOffLatitude(double serveOffLatitude) {
        this.serveOffLatitude = serveOffLatitude;
    }

    public double getServeOffLongitude() {
        return serveOffLongitude;
    }

    public void setServeOffLongitude(double serveOffLongitude) {
        this.serveOffLongitude = serveOffLongitude;
    }

    public String getShifting() {
        return shifting;
    }

    public void setShifting(String shifting) {
        this.shifting = shifting;
    }

    public String getServedId() {
        return servedId;
    }

    public void setServedId(String servedId) {
        this.servedId = servedId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
