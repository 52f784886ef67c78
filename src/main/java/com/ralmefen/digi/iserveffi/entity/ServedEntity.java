/*
 * Keeps one serve as private fields whose getters and setters store and return values as given,
 * with no checks and no derived values. Extending SugarRecord makes Sugar persist every field as a
 * column, so renaming or retyping a field changes the stored table. Several fields have a setter
 * but no getter, so those values can be read back only by reflection, as Sugar or a JSON writer
 * does. Times appear both as numbers and as display text, and nothing in the class keeps the two
 * forms in step.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * One serve (clock-in and clock-out) of the user. It is saved on the device while it is open and
 * sent to the server as JSON. Extends SugarRecord, so each field is a column of its table.
 */
public class ServedEntity extends SugarRecord {

    /**
     * The serve's own id as text, separate from the numeric id that SugarRecord assigns on save;
     * nothing links the two, so a saved record can still have a null servedId.
     */
    private String servedId;
    /**
     * Has a setter but no getter, so the value is read back only through Sugar or a JSON writer.
     */
    private String status;
    private String npk;
    private String userId;
    private String thirdPartyEmployeeId;
    private String name;
    private String directHead;
    private String directHeadName;
    /**
     * Company, customer and site are each an id plus a name with independent setters, so the
     * caller must set both halves for them to match.
     */
    private String companyId;
    private String companyName;
    private String customerId;
    private String customerName;
    private String siteId;
    private String siteName;
    /**
     * Two separate name columns; neither is derived from the other or from siteName.
     */
    private String worklocationName;
    private String locationName;
    private String qrCodeId;
    private String shiftId;
    /**
     * Shift start and end are text, unlike the numeric serveOnTime and serveOffTime; nothing here
     * parses them, so any format given is stored unchanged.
     */
    private String startTime;
    private String endTime;
    private String startBreakTime;
    private String endBreakTime;
    /**
     * Times are epoch milliseconds; the ...TimeString fields hold the same time as shown to the
     * user, and timezone the device offset (for example +0700).
     */
    private long serveOnTime;
    /**
     * A second numeric clock-in time with its own setter; setServeOnTime does not touch it, so
     * both setters must be called to keep the two equal.
     */
    private long serveOnTimeLong;
    private String serveOnTimeString;
    private String serveOnLocation;
    /**
     * Coordinates are primitive doubles, so a record saved before they are set stores 0.0 for
     * both, the same as a real point at latitude 0 and longitude 0.
     */
    private double serveOnLatitude;
    private double serveOnLongitude;
    /**
     * A primitive long cannot be null, so a serve without a clock-out reads 0 here until
     * setServeOffTime is called.
     */
    private long serveOffTime;
    private long serveOffTimeLong;
    private String serveOffTimeString;
    private String serveOffLocation;
    private double serveOffLatitude;
    private double serveOffLongitude;
    private String timezone;
    /**
     * Set as text by the caller; the class does not compute it from serveOnTime and serveOffTime.
     */
    private String totalHours;
    private String description;
    /**
     * Gson text of the nearest work location (id, name, latitude, longitude, radius).
     */
    private String nearestLocation;
    /**
     * A float keeps only about seven significant digits; for example 1234567.89 is stored as
     * 1234567.875.
     */
    private float nearestDistance;
    /**
     * A Boolean object rather than a boolean, so it has three states: null until setInRadius is
     * called, then true or false.
     */
    private Boolean inRadius;
    /**
     * The photo as Base64 text, or empty.
     */
    private String image;
    private String path;
    /**
     * Serve group, activity, assignment, category, type and result each come as an id and name
     * pair with separate setters. Only some halves have getters: activityId, typeId, resultId and
     * resultName can be set but not read through this class.
     */
    private String serveGroupId;
    private String serveGroupName;
    private String activityId;
    private String activityName;
    private String assignmentId;
    private String assignmentName;
    private String categoryId;
    private String categoryName;
    private String typeId;
    private String typeName;
    private String resultId;
    private String resultName;
    /**
     * Free text like descriptionTimesheet; neither is checked for length or content.
     */
    private String achievement;
    private String descriptionTimesheet;
    /**
     * Epoch milliseconds.
     */
    private long nextActivityDate;
    private String nextActivityDescription;
    private String adhocid;

    public String getServedId() {
        return servedId;
    }

    public void setServedId(String servedId) {
        this.servedId = servedId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setDirectHead(String directHead) {
        this.directHead = directHead;
    }

    public void setDirectHeadName(String directHeadName) {
        this.directHeadName = directHeadName;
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

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public void setWorklocationName(String worklocationName) {
        this.worklocationName = worklocationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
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

    public void setStartBreakTime(String startBreakTime) {
        this.startBreakTime = startBreakTime;
    }

    public void setEndBreakTime(String endBreakTime) {
        this.endBreakTime = endBreakTime;
    }

    /**
     * Stores the value as given, with no check against serveOffTime or serveOnTimeLong.
     */
    public void setServeOnTime(long serveOnTime) {
        this.serveOnTime = serveOnTime;
    }

    public void setServeOnTimeLong(long serveOnTimeLong) {
        this.serveOnTimeLong = serveOnTimeLong;
    }

    public String getServeOnTimeString() {
        return serveOnTimeString;
    }

    public void setServeOnTimeString(String serveOnTimeString) {
        this.serveOnTimeString = serveOnTimeString;
    }

    public String getServeOnLocation() {
        return serveOnLocation;
    }

    public void setServeOnLocation(String serveOnLocation) {
        this.serveOnLocation = serveOnLocation;
    }

    public void setServeOnLatitude(double serveOnLatitude) {
        this.serveOnLatitude = serveOnLatitude;
    }

    public void setServeOnLongitude(double serveOnLongitude) {
        this.serveOnLongitude = serveOnLongitude;
    }

    public void setServeOffTime(long serveOffTime) {
        this.serveOffTime = serveOffTime;
    }

    public void setServeOffTimeLong(long serveOffTimeLong) {
        this.serveOffTimeLong = serveOffTimeLong;
    }

    public String getServeOffTimeString() {
        return serveOffTimeString;
    }

    public void setServeOffTimeString(String serveOffTimeString) {
        this.serveOffTimeString = serveOffTimeString;
    }

    public void setServeOffLocation(String serveOffLocation) {
        this.serveOffLocation = serveOffLocation;
    }

    public void setServeOffLatitude(double serveOffLatitude) {
        this.serveOffLatitude = serveOffLatitude;
    }

    public void setServeOffLongitude(double serveOffLongitude) {
        this.serveOffLongitude = serveOffLongitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTotalHours(String totalHours) {
        this.totalHours = totalHours;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNearestLocation() {
        return nearestLocation;
    }

    /**
     * Takes the text as is without parsing it, so text that is not valid JSON is stored unchanged.
     */
    public void setNearestLocation(String nearestLocation) {
        this.nearestLocation = nearestLocation;
    }

    public void setNearestDistance(float nearestDistance) {
        this.nearestDistance = nearestDistance;
    }

    public void setInRadius(Boolean inRadius) {
        this.inRadius = inRadius;
    }

    /**
     * Stores the whole Base64 text in this record, so the row grows with the size of the photo.
     */
    public void setImage(String image) {
        this.image = image;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getServeGroupId() {
        return serveGroupId;
    }

    public void setServeGroupId(String serveGroupId) {
        this.serveGroupId = serveGroupId;
    }

    public String getServeGroupName() {
        return serveGroupName;
    }

    public void setServeGroupName(String serveGroupName) {
        this.serveGroupName = serveGroupName;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAssignmentId() {
        return assignmentId;
    }

    public void setAssignmentId(String assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public void setAssignmentName(String assignmentName) {
        this.assignmentName = assignmentName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public void setDescriptionTimesheet(String descriptionTimesheet) {
        this.descriptionTimesheet = descriptionTimesheet;
    }

    public void setNextActivityDate(long nextActivityDate) {
        this.nextActivityDate = nextActivityDate;
    }

    public void setNextActivityDescription(String nextActivityDescription) {
        this.nextActivityDescription = nextActivityDescription;
    }

    public void setAdhocid(String adhocid) {
        this.adhocid = adhocid;
    }
}
