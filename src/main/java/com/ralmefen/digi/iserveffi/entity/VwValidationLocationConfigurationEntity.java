/*
 * Stores one validation location configuration row as a Sugar ORM record: an assignment number, an
 * employee id, a type, a serve group id, a serve activity id and a validateLocation value. All six
 * are strings behind plain getters and setters with no checks.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

public class VwValidationLocationConfigurationEntity extends SugarRecord {

    private String assignmentNumber;
    private String employeeId;
    private String type;
    private String serveGroupId;
    private String  serveActivityId;
    /**
     * validateLocation is a String, not a boolean, so callers compare its text, and a value that
     * was never set is null.
     */
    private String  validateLocation;

    public String getAssignmentNumber() {
        return assignmentNumber;
    }

    public void setAssignmentNumber(String assignmentNumber) {
        this.assignmentNumber = assignmentNumber;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServeGroupId() {
        return serveGroupId;
    }

    public void setServeGroupId(String serveGroupId) {
        this.serveGroupId = serveGroupId;
    }

    public String getServeActivityId() {
        return serveActivityId;
    }

    public void setServeActivityId(String serveActivityId) {
        this.serveActivityId = serveActivityId;
    }

    public String getValidateLocation() {
        return validateLocation;
    }

    public void setValidateLocation(String validateLocation) {
        this.validateLocation = validateLocation;
    }
}
