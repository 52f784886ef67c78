/*
 * Holds one row of a user's work schedule, joining the work location (address, coordinates,
 * maximum radius) with the schedule's name, order number and times. Only npk can be set, so a
 * caller fills npk to ask for a user's rows and reads every other field from the rows that come
 * back.
 */
package com.ralmefen.digi.iserveffi.entity.default_product;

/**
 * One work schedule row of a user, as sent by the master data service. The same class is the
 * request body, where only npk is set.
 */
public class ViewWorkSchedulePerUser {

    private String id;
    private String userId;
    private String npk;
    private String workLocationId;
    private String workLocationName;
    private String address;
    /**
     * latitude, longitude and maxRadius are doubles that read 0 when absent, so a row without a
     * location looks like one at coordinates 0 with a zero radius.
     */
    private double latitude;
    private double longitude;
    private double maxRadius;
    private String workScheduleId;
    private String workScheduleName;
    private String orderNo;
    /**
     * The start, end, break and late tolerance times are kept as text, and this class does not
     * parse them.
     */
    private String startTime;
    private String endTime;
    private String breakStartTime;
    private String breakEndTime;
    private String lateTolerance;
    private String type;
    private String assignmentId;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getWorkLocationId() {
        return workLocationId;
    }

    public String getWorkLocationName() {
        return workLocationName;
    }

    public String getAddress() {
        return address;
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

    public String getWorkScheduleId() {
        return workScheduleId;
    }

    public String getWorkScheduleName() {
        return workScheduleName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public String getLateTolerance() {
        return lateTolerance;
    }

    public String getType() {
        return type;
    }

    public String getAssignmentId() {
        return assignmentId;
    }
}
