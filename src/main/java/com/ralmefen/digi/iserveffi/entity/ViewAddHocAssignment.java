/*
 * Works in both directions. Setters cover userId, employeeId, status, row and page for the request
 * side, and getters cover the listed fields for the response side, with userId on both. A request
 * object leaves the response fields null or 0, and a response leaves row and page at 0 unless they
 * are sent back.
 */
package com.ralmefen.digi.iserveffi.entity;

/**
 * An ad hoc assignment as the server lists it. The same class is the body of the list requests
 * (user, employee, status and paging).
 */
public class ViewAddHocAssignment {

    private String addHocAssignmentId;
    /**
     * A second id field beside addHocAssignmentId; the two are independent, so either may be null
     * while the other is set.
     */
    private String tugaskhususid;
    private String userId;
    private String employeeId;
    private String status;
    private String type;
    private String typeName;
    private String customerId;
    private String customerName;
    private String worklocationName;
    /**
     * Date and times stay text and are not parsed here.
     */
    private String assignmentDateString;
    private String startTime;
    private String endTime;
    private String replacedEmployee;
    private String remark;
    /**
     * Coordinates are numbers but radius is text, so a caller must parse radius before comparing
     * it with a distance; for example "150" becomes 150.
     */
    private double latitude;
    private double longitude;
    /**
     * In meters, as text.
     */
    private String radius;
    /**
     * Paging of the search, sent in the request body.
     */
    private int row;
    /**
     * Primitive ints, so a page or row that is never set reads as 0 rather than null.
     */
    private int page;

    public String getAddHocAssignmentId() {
        return addHocAssignmentId;
    }

    public String getTugaskhususid() {
        return tugaskhususid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getWorklocationName() {
        return worklocationName;
    }

    public String getAssignmentDateString() {
        return assignmentDateString;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getReplacedEmployee() {
        return replacedEmployee;
    }

    public String getRemark() {
        return remark;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
