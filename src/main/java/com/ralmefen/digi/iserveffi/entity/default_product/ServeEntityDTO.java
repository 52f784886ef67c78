/*
 * Carries one attendance record between the attendance service and this program, plus the paging
 * and sorting that a search for such records needs. Every member is a plain private value behind
 * an accessor, and no method does more than read or write one field. Most identity, schedule,
 * location and time fields have only getters, so code here reads them. Setters exist for the
 * fields a caller changes or fills in a request: user, npk, direct head, status, description,
 * approval remark, shift, the checked flag, page, row and sort. Primitive fields read 0 or false
 * until assigned.
 */
package com.ralmefen.digi.iserveffi.entity.default_product;

import com.ralmefen.digi.iserveffi.entity.Timesheet;
import com.ralmefen.digi.iserveffi.entity.bpi.AttendanceCorrectionDTOForEntity;

/**
 * One serve (attendance) record as sent by the attendance service, and the search request for such
 * records. Serve on and serve off times are epoch milliseconds. checked only marks a row selected
 * in an approval list.
 */
public class ServeEntityDTO {

    /**
     * id has a getter only and nothing in this class assigns it, so it holds whatever the record
     * was built with, or null.
     */
    private String id;
    private String servedId;
    private String userId;
    private String npk;
    private String name;
    private String thirdPartyEmployeeId;
    private String directHead;
    private String directHeadName;
    private String type;
    private String status;
    private String description;
    private String approvalRemark;
    private String companyId;
    private String siteId;
    private String siteName;
    private String locationName;
    private String qrCodeId;
    private String shiftId;
    private String startTime;
    private String endTime;
    private String startBreakTime;
    private String endBreakTime;
    /**
     * serveOnTime, serveOnTimeLong and serveOffTime are primitive longs, so a record without a
     * serve on or serve off time reads 0, not null; a check for a missing time has to compare with
     * 0.
     */
    private long serveOnTime;
    private long serveOnTimeLong;
    /**
     * The String forms are stored apart from the long forms, and no method here derives one from
     * the other, so the two can disagree.
     */
    private String serveOnTimeString;
    private String serveOnLocation;
    /**
     * The coordinates are doubles that default to 0.0, which is also a valid position, so an unset
     * location cannot be told apart from one at latitude or longitude 0.
     */
    private double serveOnLatitude;
    private double serveOnLongitude;
    private long serveOffTime;
    private String serveOffTimeString;
    private String serveOffLocation;
    private double serveOffLatitude;
    private String timezone;
    private String totalHours;
    private float nearestDistance;
    private String nearestLocation;
    /**
     * inRadius is kept as text rather than as a boolean, so callers compare string values.
     */
    private String inRadius;
    private String codecase;
    private Timesheet timeSheets;
    private AttendanceCorrectionDTOForEntity corrections;
    /**
     * checked is a primitive boolean that starts false, so a newly built record is unselected
     * until setChecked(true) is called.
     */
    private boolean checked;
    /**
     * page and row, like sortColumn and sortType below, have only setters: they are written into a
     * search request and never read back through this class.
     */
    private int page;
    private int row;
    private String sortColumn;
    private String sortType;

    public String getId() {
        return id;
    }

    public String getServedId() {
        return servedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getName() {
        return name;
    }

    public String getThirdPartyEmployeeId() {
        return thirdPartyEmployeeId;
    }

    public String getDirectHead() {
        return directHead;
    }

    public void setDirectHead(String directHead) {
        this.directHead = directHead;
    }

    public String getDirectHeadName() {
        return directHeadName;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * approvalRemark has only a setter, so a remark given at approval can be written into the
     * record but cannot be read from this object.
     */
    public void setApprovalRemark(String approvalRemark) {
        this.approvalRemark = approvalRemark;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getQrCodeId() {
        return qrCodeId;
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

    public String getEndTime() {
        return endTime;
    }

    public String getStartBreakTime() {
        return startBreakTime;
    }

    public String getEndBreakTime() {
        return endBreakTime;
    }

    public long getServeOnTime() {
        return serveOnTime;
    }

    public long getServeOnTimeLong() {
        return serveOnTimeLong;
    }

    public String getServeOnTimeString() {
        return serveOnTimeString;
    }

    public String getServeOnLocation() {
        return serveOnLocation;
    }

    public double getServeOnLatitude() {
        return serveOnLatitude;
    }

    public double getServeOnLongitude() {
        return serveOnLongitude;
    }

    public long getServeOffTime() {
        return serveOffTime;
    }

    public String getServeOffTimeString() {
        return serveOffTimeString;
    }

    public String getServeOffLocation() {
        return serveOffLocation;
    }

    public double getServeOffLatitude() {
        return serveOffLatitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public float getNearestDistance() {
        return nearestDistance;
    }

    public String getNearestLocation() {
        return nearestLocation;
    }

    public String getInRadius() {
        return inRadius;
    }

    public String getCodecase() {
        return codecase;
    }

    public Timesheet getTimeSheets() {
        return timeSheets;
    }

    public AttendanceCorrectionDTOForEntity getCorrections() {
        return corrections;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
