/*
 * Only assignmentNumber, name and type have getters. assignmentId, the employee fields, roles,
 * remark and the times can be set but not read back through this class.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * An assignment of the user, copied from ViewAssignmentUserRel. Extends SugarRecord, so each field
 * is a column of its table; assignmentId holds the server's id.
 */
public class Assignment extends SugarRecord {

    /**
     * Kept beside the row id that SugarRecord manages, not in it.
     */
    private String assignmentId;
    private String assignmentNumber;
    private String name;
    private String employeeId;
    private String employeeName;
    private String roles;
    private String type;
    private String remark;
    /**
     * Start and end are plain strings; this class neither parses them nor checks that start comes
     * before end.
     */
    private String startTime;
    private String endTime;

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getAssignmentNumber() {
        return assignmentNumber;
    }

    public void setAssignmentNumber(String assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
