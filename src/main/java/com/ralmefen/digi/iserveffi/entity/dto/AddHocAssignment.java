/*
 * Collects the data of an ad hoc assignment to be sent out: who is assigned and who it came from,
 * the company, customer and work location, the day and shift, the payment type and a remark. Every
 * field has only a setter, so from this code the object is write-only. Fields a caller leaves
 * unset stay null, and latitude, longitude and assignmentDate stay 0.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * An ad hoc assignment as sent to the assignment service, either a new one or a status change of
 * an existing one (id, status and remark). assignmentDate is epoch milliseconds.
 */
public class AddHocAssignment {

    private String id;
    private String type;
    private String status;
    /**
     * tugaskhususstatus is a second status field kept apart from status; both are plain text and
     * neither is checked here.
     */
    private String tugaskhususstatus;
    private String userId;
    private String employeeId;
    private String thirdPartyEmployeeId;
    /**
     * assignee sits beside userId, employeeId and thirdPartyEmployeeId, while the origin fields
     * below hold the same three kinds of id for the party the assignment came from.
     */
    private String assignee;
    private String orginEmployeeId;
    private String originUserId;
    private String originThirdPartyEmployeeId;
    private String companyId;
    private String companyName;
    private String customerId;
    private String customerName;
    private String worklocationId;
    private String worklocationName;
    private String address;
    /**
     * latitude and longitude are doubles that default to 0, while radius is text; the class does
     * no conversion between them.
     */
    private double latitude;
    private double longitude;
    private String radius;
    /**
     * assignmentDate is a primitive long, so an unset date reads 0, the epoch start;
     * assignmentDateString is stored separately and is not derived from it.
     */
    private long assignmentDate;
    private String assignmentDateString;
    private String shiftId;
    private String startTime;
    private String endTime;
    private String paymentType;
    private String remark;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTugaskhususstatus(String tugaskhususstatus) {
        this.tugaskhususstatus = tugaskhususstatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setThirdPartyEmployeeId(String thirdPartyEmployeeId) {
        this.thirdPartyEmployeeId = thirdPartyEmployeeId;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setOrginEmployeeId(String orginEmployeeId) {
        this.orginEmployeeId = orginEmployeeId;
    }

    public void setOriginUserId(String originUserId) {
        this.originUserId = originUserId;
    }

    public void setOriginThirdPartyEmployeeId(String originThirdPartyEmployeeId) {
        this.originThirdPartyEmployeeId = originThirdPartyEmployeeId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setWorklocationId(String worklocationId) {
        this.worklocationId = worklocationId;
    }

    public void setWorklocationName(String worklocationName) {
        this.worklocationName = worklocationName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public void setAssignmentDate(long assignmentDate) {
        this.assignmentDate = assignmentDate;
    }

    public void setAssignmentDateString(String assignmentDateString) {
        this.assignmentDateString = assignmentDateString;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
