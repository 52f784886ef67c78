/*
 * Describes one out-of-office request: the employee and their company, customer and site, the
 * supervisor, the request type, dates, duration, remarks, status, an image and the place it was
 * made, with its per-day entries in details. The same class works as a search request through npk,
 * page and row. Most fields have both accessors, but some, such as the request id, user id,
 * supervisor name and coordinates, have only setters and cannot be read back from the object.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * An out-of-office (leave) request with its days, and the search request for such requests.
 * requestDate and approveDate are epoch milliseconds; an unset approveDate reads 0.
 */
public class O3RequestDTO {

    /**
     * o3RequestId has only a setter, so a caller can name the request to act on but cannot read
     * the id back from this object.
     */
    private String o3RequestId;
    private String npk;
    private String userId;
    private String thirdEmployeeId;
    private String name;
    private String companyId;
    private String companyName;
    private String customerId;
    private String customerName;
    private String siteId;
    private String siteName;
    private String supervisorId;
    private String supervisorName;
    private String requestType;
    private String requestName;
    /**
     * requestDate and approveDate are primitive longs kept beside their String forms; no method
     * ties the two, so a setter call on one leaves the other unchanged.
     */
    private long requestDate;
    private String requestDateString;
    private long approveDate;
    private String approveDateString;
    /**
     * stardateleave, startdatehajj and enddatehajj are text; only stardateleave can be read back,
     * and the other two have setters only.
     */
    private String stardateleave;
    private String startdatehajj;
    private String enddatehajj;
    /**
     * duration is text, and this class does no arithmetic on it.
     */
    private String duration;
    private String remark;
    private String remarkApproval;
    private String status;
    private String image;
    /**
     * latitude and longitude have setters only and default to 0.
     */
    private double latitude;
    private double longitude;
    private String requestLocation;
    /**
     * The list is created at construction, so getDetails returns an empty list rather than null
     * for a new request and days can be added without a null check. setDetails stores the given
     * list itself, so passing null there makes getDetails return null.
     */
    private List<O3RequestDetailDTO> details = new ArrayList<>();
    /**
     * page and row have setters only and stay 0 unless set.
     */
    private int page;
    private int row;

    public void setO3RequestId(String o3RequestId) {
        this.o3RequestId = o3RequestId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setThirdEmployeeId(String thirdEmployeeId) {
        this.thirdEmployeeId = thirdEmployeeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSupervisorId() {
        return supervisorId;
    }

    public void setSupervisorId(String supervisorId) {
        this.supervisorId = supervisorId;
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public String getRequestDateString() {
        return requestDateString;
    }

    public void setRequestDateString(String requestDateString) {
        this.requestDateString = requestDateString;
    }

    public long getApproveDate() {
        return approveDate;
    }

    public void setApproveDate(long approveDate) {
        this.approveDate = approveDate;
    }

    public void setApproveDateString(String approveDateString) {
        this.approveDateString = approveDateString;
    }

    public String getStardateleave() {
        return stardateleave;
    }

    public void setStardateleave(String stardateleave) {
        this.stardateleave = stardateleave;
    }

    public void setStartdatehajj(String startdatehajj) {
        this.startdatehajj = startdatehajj;
    }

    public void setEnddatehajj(String enddatehajj) {
        this.enddatehajj = enddatehajj;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemarkApproval() {
        return remarkApproval;
    }

    public void setRemarkApproval(String remarkApproval) {
        this.remarkApproval = remarkApproval;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRequestLocation(String requestLocation) {
        this.requestLocation = requestLocation;
    }

    public List<O3RequestDetailDTO> getDetails() {
        return details;
    }

    public void setDetails(List<O3RequestDetailDTO> details) {
        this.details = details;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
