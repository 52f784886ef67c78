/*
 * Read-only view of one check-in and check-out: every field has a getter and none has a setter, so
 * the values come from outside, for example from JSON, and nothing here changes them.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ServedInOut {

    private String checkedInOutId;
    private String serveGroupId;
    private String serveGroupName;
    /**
     * Serve group, activity group, assignment and result each arrive as an id and a name in
     * separate fields, so one half can be present while the other is null.
     */
    private String activityGroupId;
    private String activityGroupName;
    private String assignmentId;
    private String assignmentName;
    private String additionalInfo1;
    private String resultId;
    private String resultName;
    /**
     * Locations are text rather than coordinates; either one is null when the source did not
     * supply it.
     */
    private String checkedInLocation;
    private String checkedOutLocation;
    /**
     * Epoch milliseconds; endTime stays 0 while the user has not checked out.
     */
    private long startTime;
    private long endTime;

    public String getCheckedInOutId() {
        return checkedInOutId;
    }

    public String getServeGroupId() {
        return serveGroupId;
    }

    public String getServeGroupName() {
        return serveGroupName;
    }

    public String getActivityGroupId() {
        return activityGroupId;
    }

    public String getActivityGroupName() {
        return activityGroupName;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getAdditionalInfo1() {
        return additionalInfo1;
    }

    public String getResultId() {
        return resultId;
    }

    public String getResultName() {
        return resultName;
    }

    public String getCheckedInLocation() {
        return checkedInLocation;
    }

    public String getCheckedOutLocation() {
        return checkedOutLocation;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
