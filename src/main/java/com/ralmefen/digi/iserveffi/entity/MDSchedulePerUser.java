/*
 * Each row puts the place to be (address, coordinates, allowed radius) and the hours to keep
 * (start, end, break, late tolerance) in one record, so one row answers both. All times, orderNo
 * and lateTolerance stay strings and nothing here parses them. schedulePerUserId, userId, orderNo
 * and lateTolerance have setters only.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * One work schedule of the user at one work location, copied from the server's
 * ViewWorkSchedulePerUser. Extends SugarRecord, so each field is a column of its table; orderNo is
 * the day of the week, Monday = 1 to Sunday = 7.
 */
public class MDSchedulePerUser extends SugarRecord {

    private String schedulePerUserId;
    private String userId;
    private String workLocationId;
    private String workLocationName;
    private String address;
    /**
     * Coordinates as plain doubles. They default to 0.0 when never set, which is a real point on
     * the map, so an unset value and a true zero look the same.
     */
    private double latitude;
    private double longitude;
    /**
     * Allowed radius around the location; this class does not state its unit or check that it is
     * positive.
     */
    private double maxRadius;
    private String workScheduleId;
    private String workScheduleName;
    /**
     * A string, so Monday is "1". Sorting these values as text matches day order only because
     * every value is a single digit from 1 to 7.
     */
    private String orderNo;
    private String startTime;
    private String endTime;
    /**
     * Break times are strings like the working hours, with no check that they fall between
     * startTime and endTime.
     */
    private String breakStartTime;
    private String breakEndTime;
    /**
     * A string with no getter; its unit is not stated in this class.
     */
    private String lateTolerance;
    private String type;
    private String assignmentId;

    public void setSchedulePerUserId(String schedulePerUserId) {
        this.schedulePerUserId = schedulePerUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWorkLocationId() {
        return workLocationId;
    }

    public void setWorkLocationId(String workLocationId) {
        this.workLocationId = workLocationId;
    }

    public String getWorkLocationName() {
        return workLocationName;
    }

    public void setWorkLocationName(String workLocationName) {
        this.workLocationName = workLocationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getMaxRadius() {
        return maxRadius;
    }

    public void setMaxRadius(double maxRadius) {
        this.maxRadius = maxRadius;
    }

    public String getWorkScheduleId() {
        return workScheduleId;
    }

    public void setWorkScheduleId(String workScheduleId) {
        this.workScheduleId = workScheduleId;
    }

    public String getWorkScheduleName() {
        return workScheduleName;
    }

    public void setWorkScheduleName(String workScheduleName) {
        this.workScheduleName = workScheduleName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBreakStartTime() {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime) {
        this.breakStartTime = breakStartTime;
    }

    public String getBreakEndTime() {
        return breakEndTime;
    }

    public void setBreakEndTime(String breakEndTime) {
        this.breakEndTime = breakEndTime;
    }

    public void setLateTolerance(String lateTolerance) {
        this.lateTolerance = lateTolerance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }
}
