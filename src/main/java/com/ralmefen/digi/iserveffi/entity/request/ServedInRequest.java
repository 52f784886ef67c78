/*
 * Carries one serve in: the user and npk, the serve group, activity group and assignment each as
 * an id and name pair, an extra info text, a numeric start time and the check-in place with its
 * latitude and longitude. Every field has a getter and a setter that store the value as given,
 * with no validation.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class ServedInRequest {
    private String userId;
    private String npk;
    /**
     * Each id field has a matching name field, which this class keeps apart without checking that
     * a name belongs to its id.
     */
    private String serveGroupId;
    private String serveGroupName;
    private String activityGroupId;
    private String activityGroupName;
    private String assignmentId;
    private String assignmentName;
    private String additionalInfo1;
    /**
     * A long that reads 0 when never set, unlike the text start time in TimesheetInsertRequest.
     */
    private long startTime;
    /**
     * Free text for the place, separate from the coordinates, with nothing here tying the two
     * together.
     */
    private String checkedInLocation;
    /**
     * Both coordinates default to 0.0, so these fields alone cannot tell an unset position from a
     * real reading of 0.0.
     */
    private double checkedLatitude;
    private double checkedLongitude;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getServeGroupId() {
        return serveGroupId;
    }

    public void setServeGroupId(String serveGroupId) {
        this.serveGroupId = serveGroupId;
    }

    public String getServeGroupName() {
        return serveGroupName;
    }

    public void setServeGroupName(String serveGroupName) {
        this.serveGroupName = serveGroupName;
    }

    public String getActivityGroupId() {
        return activityGroupId;
    }

    public void setActivityGroupId(String activityGroupId) {
        this.activityGroupId = activityGroupId;
    }

    public String getActivityGroupName() {
        return activityGroupName;
    }

    public void setActivityGroupName(String activityGroupName) {
        this.activityGroupName = activityGroupName;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getAdditionalInfo1() {
        return additionalInfo1;
    }

    public void setAdditionalInfo1(String additionalInfo1) {
        this.additionalInfo1 = additionalInfo1;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getCheckedInLocation() {
        return checkedInLocation;
    }

    public void setCheckedInLocation(String checkedInLocation) {
        this.checkedInLocation = checkedInLocation;
    }

    public double getCheckedLatitude() {
        return checkedLatitude;
    }

    public void setCheckedLatitude(double checkedLatitude) {
        this.checkedLatitude = checkedLatitude;
    }

    public double getCheckedLongitude() {
        return checkedLongitude;
    }

    public void setCheckedLongitude(double checkedLongitude) {
        this.checkedLongitude = checkedLongitude;
    }
}
