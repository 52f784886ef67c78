/*
 * Holds timesheet data under two naming styles. Fields from serveGroupId through type_name have
 * getters and setters, while timesheetDate and everything after it have getters only and must be
 * filled from outside. The two sets are not linked: setServeGroupId never changes serve_group_id,
 * so a reader must use whichever set the source filled. Both dates read 0 when absent, because
 * they are primitive longs.
 */
package com.ralmefen.digi.iserveffi.entity;

public class Timesheet {

    private String serveGroupId;
    private String serveGroupName;
    private String activityGroupId;
    private String activityGroupName;
    private String assignmentId;
    private String assignmentName;
    /**
     * Selling step and type use snake_case names but, unlike the getter-only fields below, have
     * setters, so the app can fill them itself.
     */
    private String selling_step_id;
    private String selling_step_name;
    private String type_id;
    private String type_name;
    /**
     * Epoch milliseconds.
     */
    private long timesheetDate;
    /**
     * Start and end as text with getters only; no format is enforced or parsed here.
     */
    private String startTime;
    private String endTime;
    /**
     * The snake_case fields are the names the timesheet has inside a serve record
     * (ServeEntityDTO.getTimeSheets()).
     */
    private String serve_group_id;
    private String serve_group_name;
    private String activity_id;
    private String activity_name;
    private String assignment_id;
    /**
     * Result has both an id and a name, but assignment has only assignment_id in this set, with no
     * matching name field.
     */
    private String result_id;
    private String result_name;
    /**
     * Free text read through getters only; no length or content rule is applied here.
     */
    private String achievement;
    private String description;
    /**
     * Epoch milliseconds.
     */
    private long next_activity_date;
    private String next_activity_description;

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

    public String getSelling_step_id() {
        return selling_step_id;
    }

    public void setSelling_step_id(String selling_step_id) {
        this.selling_step_id = selling_step_id;
    }

    public String getSelling_step_name() {
        return selling_step_name;
    }

    public void setSelling_step_name(String selling_step_name) {
        this.selling_step_name = selling_step_name;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public long getTimesheetDate() {
        return timesheetDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns only the snake_case value and never falls back to serveGroupId when this one is
     * null; the other snake_case getters behave the same way.
     */
    public String getServe_group_id() {
        return serve_group_id;
    }

    public String getServe_group_name() {
        return serve_group_name;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getAssignment_id() {
        return assignment_id;
    }

    public String getResult_id() {
        return result_id;
    }

    public String getResult_name() {
        return result_name;
    }

    public String getAchievement() {
        return achievement;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns 0 when no date was filled in, since the field is a primitive long.
     */
    public long getNext_activity_date() {
        return next_activity_date;
    }

    public String getNext_activity_description() {
        return next_activity_description;
    }
}
