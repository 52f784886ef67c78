/*
 * Every field has a setter and none has a getter, so this class can only fill and save rows.
 * Unlike Assignment it also keeps a status and the project's start and end times, and it has no
 * field for the server's assignment id.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * An assignment of the user, copied from ViewAssignmentUserRel by AssignmentSchedulingService.
 * Extends SugarRecord, so each field is a column of its table.
 */
public class AssignmentEntity extends SugarRecord {

    private String assignmentNumber;
    private String name;
    private String employeeId;
    private String employeeName;
    private String roles;
    private String type;
    private String remark;
    private String status;
    /**
     * Four time fields, all strings: the assignment's start and end and the project's start and
     * end. Nothing here parses them or checks their order.
     */
    private String startTime;
    private String endTime;
    private String projectStartTime;
    private String projectEndTime;

    public void setAssignmentNumber(String assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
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

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setProjectStartTime(String projectStartTime) {
        this.projectStartTime = projectStartTime;
    }

    public void setProjectEndTime(String projectEndTime) {
        this.projectEndTime = projectEndTime;
    }
}
