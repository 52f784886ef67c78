/*
 * Mutable transfer object for one overtime request. It carries the request's lookup names, two
 * approval stages and list parameters. The employee is referenced by userId, thirdPartyEmployeeId
 * and npk, while the company, customer, work location and shift fields each pair an identifier
 * with a display name. Supervisor and customer approvals are each recorded three ways, as a long,
 * a String and a GMT String, plus an approver. Every accessor is a plain field read or write, with
 * no validation or derived value.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class DtoOvertime {

    /**
     * This is the key of the record itself; the employee-related keys below are stored separately,
     * so setting one never fills in the others.
     */
    private String id;
    private String userId;
    private String thirdPartyEmployeeId;
    private String npk;
    private String supervisorId;
    /**
     * picType holds a code and picTypeName its text; they are set independently, so a caller that
     * changes one must update the other.
     */
    private String picType;
    private String picName;
    private String companyId;
    private String companyName;
    private String customerId;
    private String customerName;
    private String worklocationId;
    private String worklocationName;
    private String shiftId;
    /**
     * Three start and end pairs coexist: startTime/endTime, overtimeStartTime/overtimeEndTime and
     * starttimemodified/endtimemodified. None is derived from another inside this class, so each
     * pair must be written explicitly.
     */
    private String startTime;
    private String endTime;
    /**
     * overtimeDate and overtimeDateText are independent Strings; nothing here formats one from the
     * other, so both must be set to stay consistent.
     */
    private String overtimeDate;
    private String overtimeDateText;
    private String overtimeStartTime;
    private String overtimeEndTime;
    /**
     * This is stored as a String, not computed from any start and end pair, so it can disagree
     * with them unless the caller keeps them in step.
     */
    private String totalWorkhour;
    /**
     * status holds the raw value and statusName its label, split the same way as picType and
     * picTypeName.
     */
    private String status;
    /**
     * This is a primitive long, so a record whose supervisor date was never set reads 0 rather
     * than null, and callers cannot tell unset from a literal 0.
     */
    private long approvedDateSupervisor;
    /**
     * The String and GMT String forms sit beside the long without any conversion between them, so
     * all three must be written together to agree.
     */
    private String approvedDateStringSupervisor;
    private String approvedDateGMTSupervisor;
    private String approvedBySupervisor;
    /**
     * Customer approval repeats the supervisor layout field for field, including the 0 default on
     * the long date.
     */
    private long approvedDateCustomer;
    private String approvedDateStringCustomer;
    private String approvedDateGMTCustomer;
    private String approvedByCustomer;
    private String starttimemodified;
    private String endtimemodified;
    /**
     * customerpicid is kept apart from customerId; neither is filled from the other.
     */
    private String customerpicid;
    /**
     * The explicit 0 matches Java's default for int, so getRow and getPage return 0 until set.
     * Together with sort, these let one instance carry list parameters alongside record data.
     */
    private int row = 0;
    private int page = 0;
    private String sort;
    private String picTypeName;
    private String statusName;
    private String requesterName;
    /**
     * createdDate is another primitive long that reads 0 when never set.
     */
    private long createdDate;
    /**
     * There is one remark per party, requester, supervisor and customer, each stored and replaced
     * independently of the status fields.
     */
    private String requesterRemark;
    private String supervisorRemark;
    private String customerRemark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThirdPartyEmployeeId() {
        return thirdPartyEmployeeId;
    }

    public void setThirdPartyEmployeeId(String thirdPartyEmployeeId) {
        this.thirdPartyEmployeeId = thirdPartyEmployeeId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(String supervisorId) {
        this.supervisorId = supervisorId;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getWorklocationId() {
        return worklocationId;
    }

    public void setWorklocationId(String worklocationId) {
        this.worklocationId = worklocationId;
    }

    public String getWorklocationName() {
        return worklocationName;
    }

    public void setWorklocationName(String worklocationName) {
        this.worklocationName = worklocationName;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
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

    public String getOvertimeDate() {
        return overtimeDate;
    }

    public void setOvertimeDate(String overtimeDate) {
        this.overtimeDate = overtimeDate;
    }

    public String getOvertimeDateText() {
        return overtimeDateText;
    }

    public void setOvertimeDateText(String overtimeDateText) {
        this.overtimeDateText = overtimeDateText;
    }

    public String getOvertimeStartTime() {
        return overtimeStartTime;
    }

    public void setOvertimeStartTime(String overtimeStartTime) {
        this.overtimeStartTime = overtimeStartTime;
    }

    public String getOvertimeEndTime() {
        return overtimeEndTime;
    }

    public void setOvertimeEndTime(String overtimeEndTime) {
        this.overtimeEndTime = overtimeEndTime;
    }

    public String getTotalWorkhour() {
        return totalWorkhour;
    }

    public void setTotalWorkhour(String totalWorkhour) {
        this.totalWorkhour = totalWorkhour;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Unboxed long getter, so serialising an unset approval emits 0, not an absent value.
     */
    public long getApprovedDateSupervisor() {
        return approvedDateSupervisor;
    }

    public void setApprovedDateSupervisor(long approvedDateSupervisor) {
        this.approvedDateSupervisor = approvedDateSupervisor;
    }

    public String getApprovedDateStringSupervisor() {
        return approvedDateStringSupervisor;
    }

    public void setApprovedDateStringSupervisor(String approvedDateStringSupervisor) {
        this.approvedDateStringSupervisor = approvedDateStringSupervisor;
    }

    public String getApprovedDateGMTSupervisor() {
        return approvedDateGMTSupervisor;
    }

    public void setApprovedDateGMTSupervisor(String approvedDateGMTSupervisor) {
        this.approvedDateGMTSupervisor = approvedDateGMTSupervisor;
    }

    public String getApprovedBySupervisor() {
        return approvedBySupervisor;
    }

    public void setApprovedBySupervisor(String approvedBySupervisor) {
        this.approvedBySupervisor = approvedBySupervisor;
    }

    public long getApprovedDateCustomer() {
        return approvedDateCustomer;
    }

    public void setApprovedDateCustomer(long approvedDateCustomer) {
        this.approvedDateCustomer = approvedDateCustomer;
    }

    public String getApprovedDateStringCustomer() {
        return approvedDateStringCustomer;
    }

    public void setApprovedDateStringCustomer(String approvedDateStringCustomer) {
        this.approvedDateStringCustomer = approvedDateStringCustomer;
    }

    public String getApprovedDateGMTCustomer() {
        return approvedDateGMTCustomer;
    }

    public void setApprovedDateGMTCustomer(String approvedDateGMTCustomer) {
        this.approvedDateGMTCustomer = approvedDateGMTCustomer;
    }

    public String getApprovedByCustomer() {
        return approvedByCustomer;
    }

    public void setApprovedByCustomer(String approvedByCustomer) {
        this.approvedByCustomer = approvedByCustomer;
    }

    /**
     * Accessor names follow the all-lowercase field, so name-based mapping expects
     * starttimemodified, not startTimeModified.
     */
    public String getStarttimemodified() {
        return starttimemodified;
    }

    public void setStarttimemodified(String starttimemodified) {
        this.starttimemodified = starttimemodified;
    }

    public String getEndtimemodified() {
        return endtimemodified;
    }

    public void setEndtimemodified(String endtimemodified) {
        this.endtimemodified = endtimemodified;
    }

    public String getCustomerpicid() {
        return customerpicid;
    }

    public void setCustomerpicid(String customerpicid) {
        this.customerpicid = customerpicid;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPicTypeName() {
        return picTypeName;
    }

    public void setPicTypeName(String picTypeName) {
        this.picTypeName = picTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getRequesterName() {
        return requesterName;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }

    public String getRequesterRemark() {
        return requesterRemark;
    }

    public void setRequesterRemark(String requesterRemark) {
        this.requesterRemark = requesterRemark;
    }

    public String getSupervisorRemark() {
        return supervisorRemark;
    }

    public void setSupervisorRemark(String supervisorRemark) {
        this.supervisorRemark = supervisorRemark;
    }

    public String getCustomerRemark() {
        return customerRemark;
    }

    public void setCustomerRemark(String customerRemark) {
        this.customerRemark = customerRemark;
    }
}
