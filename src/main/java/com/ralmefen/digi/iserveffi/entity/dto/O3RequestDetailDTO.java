/*
 * Holds one day of an out-of-office request: the day as epoch milliseconds and as text, whether it
 * is a full day, the shift and its times, an approval value, the payment type, the employee's
 * name, and the substitute employee with their company, customer and site. Many fields have only
 * setters, so they can be filled but not read back from this object. The day, approval value,
 * payment type, name and substitute ids can be both written and read.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One day of an out-of-office request. o3date is epoch milliseconds and o3DateText the same day as
 * text. The substitute fields are filled when a replacement employee is picked.
 */
public class O3RequestDetailDTO {

    private String o3RequestDetailId;
    /**
     * o3date is a primitive long and reads 0 when unset; o3DateText is stored apart from it, so
     * setting one does not update the other.
     */
    private long o3date;
    private String o3DateText;
    /**
     * fullDay is text, not a boolean, and can only be written through its setter.
     */
    private String fullDay;
    private String shiftId;
    private String startTime;
    private String endTime;
    /**
     * approval_cuti keeps its underscore in both accessor names, getApproval_cuti and
     * setApproval_cuti.
     */
    private String approval_cuti;
    private String paymentType;
    private String name;
    private String userId;
    /**
     * The substitute's id and npk are set separately, and nothing here checks that they name the
     * same employee.
     */
    private String substituteEmployeeId;
    private String substituteEmployeeNpk;
    private String companyId;
    private String companyName;
    private String customerId;
    private String customerName;
    private String siteId;
    private String siteName;

    public String getO3RequestDetailId() {
        return o3RequestDetailId;
    }

    public long getO3date() {
        return o3date;
    }

    public void setO3date(long o3date) {
        this.o3date = o3date;
    }

    public String getO3DateText() {
        return o3DateText;
    }

    public void setO3DateText(String o3DateText) {
        this.o3DateText = o3DateText;
    }

    public void setFullDay(String fullDay) {
        this.fullDay = fullDay;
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

    public String getApproval_cuti() {
        return approval_cuti;
    }

    public void setApproval_cuti(String approval_cuti) {
        this.approval_cuti = approval_cuti;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSubstituteEmployeeId() {
        return substituteEmployeeId;
    }

    public void setSubstituteEmployeeId(String substituteEmployeeId) {
        this.substituteEmployeeId = substituteEmployeeId;
    }

    public String getSubstituteEmployeeNpk() {
        return substituteEmployeeNpk;
    }

    public void setSubstituteEmployeeNpk(String substituteEmployeeNpk) {
        this.substituteEmployeeNpk = substituteEmployeeNpk;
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

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
