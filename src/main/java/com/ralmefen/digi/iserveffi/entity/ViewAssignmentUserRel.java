/*
 * Works both as the search body and as a result. Setters cover employeeId, status, row, page,
 * sortName and sortBy, while the result fields have getters only. employeeId and status have both,
 * so the filter values set on a request sit in the same fields that carry results back.
 */
package com.ralmefen.digi.iserveffi.entity;

/**
 * An assignment of an employee as the server sends it. The same class is the body of the
 * assignment search.
 */
public class ViewAssignmentUserRel {

    private String id;
    private String assignmentNumber;
    private String name;
    private String employeeId;
    private String employeeName;
    /**
     * Roles are held as one text value, not a list.
     */
    private String roles;
    private String type;
    private String remark;
    private String projectNumber;
    private String status;
    /**
     * The assignment and the project each have a start and end time as text; nothing here parses
     * them or checks that the start comes before the end.
     */
    private String startTime;
    private String endTime;
    private String projectStartTime;
    private String projectEndTime;
    /**
     * Paging and sorting of the search, sent in the request body.
     */
    private int row;
    /**
     * row and page read 0 when unset, while sortName and sortBy stay null.
     */
    private int page;
    private String sortName;
    private String sortBy;

    public String getId() {
        return id;
    }

    public String getAssignmentNumber() {
        return assignmentNumber;
    }

    public String getName() {
        return name;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getRoles() {
        return roles;
    }

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public String getProjectNumber() {
        return projectNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProjectStartTime() {
        return projectStartTime;
    }

    public String getProjectEndTime() {
        return projectEndTime;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
