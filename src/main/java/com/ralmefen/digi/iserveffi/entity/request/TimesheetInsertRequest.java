/*
 * Carries one timesheet entry for a user and npk. It holds the assignment name, then the serve
 * group, activity group and result as id and name pairs. The date comes both as a number and as
 * text, the start and end times as text, and an achievement and description complete the entry.
 * Each setter stores its value as given, and every reference field starts null.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class TimesheetInsertRequest {
    private String userId;
    private String npk;
    /**
     * Only the assignment name is carried here, with no assignment id, unlike ServedInRequest,
     * which has both.
     */
    private String assignmentName;
    private String serveGroupId;
    private String serveGroupName;
    private String activityGroupId;
    private String activityGroupName;
    /**
     * Result id and name are set independently, and nothing checks that they belong together.
     */
    private String resultId;
    private String resultName;
    /**
     * A numeric date that starts at 0 when unset, while timesheetDateTypeString is a separate text
     * field, and no code here keeps the two in step.
     */
    private long timesheetDate;
    private String timesheetDateTypeString;
    /**
     * Start and end are text here rather than longs, and this class does not check that endTime
     * follows startTime.
     */
    private String startTime;
    private String endTime;
    /**
     * Achievement is held as text, so any number in it is left for the reader to parse.
     */
    private String achievement;
    private String description;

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

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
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

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public long getTimesheetDate() {
        return timesheetDate;
    }

    public void setTimesheetDate(long timesheetDate) {
        this.timesheetDate = timesheetDate;
    }

    public String getTimesheetDateTypeString() {
        return timesheetDateTypeString;
    }

    public void setTimesheetDateTypeString(String timesheetDateTypeString) {
        this.timesheetDateTypeString = timesheetDateTypeString;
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

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
