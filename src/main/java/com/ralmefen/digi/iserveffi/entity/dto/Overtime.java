/*
 * Carries one overtime record as a mutable bean: the implicit no-argument constructor plus a
 * getter and setter for each field, with no validation, conversion or logic linking fields.
 * Callers fill it field by field and read it back the same way, so keeping related fields
 * consistent, such as a long date and its text form, is left to whoever sets them. Unset String
 * fields read as null and unset long fields read as 0. The row, page and sort fields travel with
 * the record data, so one object can also carry paging and ordering values.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class Overtime {

	/**
	 * No method here generates or checks the id, so a new instance reads null until setId is
	 * called.
	 */
	private String id;
	private String userId;
	private String thirdPartyEmployeeId;
	private String npk;
	private String supervisorId;
	private String picType;
	private String customerpicid;
	private String picName;
	private String companyId;
	private String companyName;
	private String customerId;
	private String customerName;
	private String worklocationName;
	private String worklocationId;

	/**
	 * shiftId, startTime and endTime are independent Strings; nothing here parses the times or
	 * checks them against the shift, so the time format is whatever the caller supplies.
	 */
	private String shiftId;
	private String startTime;
	private String endTime;

	/**
	 * The date is kept as a long and separately as overtimeDateText; each setter writes only its
	 * own field, so after calling setOvertimeDate alone the text still holds its old value, or
	 * null.
	 */
	private long overtimeDate;
	private String overtimeDateText;
	private String overtimeStartTime;
	private String overtimeEndTime;
	/**
	 * Actual start and end are longs that read 0 when never set, so an unset time and an explicit
	 * 0 look the same to a reader.
	 */
	private long actualstartworktime;
	private long actualendworktime;
	/**
	 * totalWorkhour is a String set by the caller; it is never computed from actualstartworktime
	 * and actualendworktime.
	 */
	private String totalWorkhour;

	private String status;
	/**
	 * Supervisor approval is held as a long, a display String and a GMT String, plus the approver;
	 * no code here converts between them, so setting one leaves the other three unchanged.
	 */
	private long approvedDateSupervisor;
	private String approvedDateStringSupervisor;
	private String approvedDateGMTSupervisor;
	private String approvedBySupervisor;
	/**
	 * The customer approval fields follow the same four-part shape and the same rule: each is
	 * written only by its own setter.
	 */
	private long approvedDateCustomer;
	private String approvedDateStringCustomer;
	private String approvedDateGMTCustomer;
	private String approvedByCustomer;

	/**
	 * starttimemodified and endtimemodified are separate from startTime, endTime and the overtime
	 * times; no method copies values between these pairs.
	 */
	private String starttimemodified; 
	private String endtimemodified;
	private long createdDate;
	/**
	 * statusName, like picTypeName below, is stored beside its code field and never derived from
	 * it, so a caller changing status has to set statusName as well if the two should match.
	 */
	private String statusName;
	/**
	 * row and page start at 0; negative values are accepted, since the setters store any int
	 * unchanged.
	 */
	private int row = 0;
	private int page = 0;
	private String sort;
	private String picTypeName;
	private String requesterName;

	/**
	 * The three remarks are independent Strings with no length or null check; each party's remark
	 * is written only by its own setter.
	 */
	private String requesterRemark;
	private String supervisorRemark;
	private String customerRemark;




	public long getActualstartworktime() {
		return actualstartworktime;
	}

	public void setActualstartworktime(long actualstartworktime) {
		this.actualstartworktime = actualstartworktime;
	}

	public long getActualendworktime() {
		return actualendworktime;
	}

	public void setActualendworktime(long actualendworktime) {
		this.actualendworktime = actualendworktime;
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

	public long getOvertimeDate() {
		return overtimeDate;
	}

	public void setOvertimeDate(long overtimeDate) {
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

	/**
	 * Returns 0 for a record whose creation time was never set.
	 */
	public long getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(long createdDate) {
		this.createdDate = createdDate;
	}

	public String getId() {
		return id;
	}

	/**
	 * Accepts null or an id already used by another instance without complaint; with no equals or
	 * hashCode here, two instances holding the same id still compare as different objects.
	 */
	public void setId(String id) {
		this.id = id;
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
