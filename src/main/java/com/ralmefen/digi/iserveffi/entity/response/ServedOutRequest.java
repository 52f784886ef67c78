/*
 * Carries one serve out: the user and npk, the served in and out record id, a result as an id and
 * name pair, a numeric end time, an achievement and description, and the check-out place with its
 * latitude and longitude. Although it sits in the response package, every field has a plain getter
 * and setter with no validation.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class ServedOutRequest {
    private String userId;
    private String npk;
    /**
     * Held as text and not checked against any other field in this class.
     */
    private String servedInOutId;
    private String resultId;
    private String resultName;
    /**
     * A long that reads 0 when never set, and it is not compared with any start time here.
     */
    private long endTime;
    private String achievement;
    private String description;
    /**
     * Free text kept apart from the coordinates, with nothing here tying the two together.
     */
    private String checkedOutLocation;
    /**
     * Both coordinates start at 0.0, so unset values look the same as a real reading of 0.0.
     */
    private double checkedOutLatitude;
    private double checkedOutLongitude;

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

    public String getServedInOutId() {
        return servedInOutId;
    }

    public void setServedInOutId(String servedInOutId) {
        this.servedInOutId = servedInOutId;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getResultName() {
        return resultName;
    }

    public void setResultName(String resultName) {
        this.resultName = resultName;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCheckedOutLocation() {
        return checkedOutLocation;
    }

    public void setCheckedOutLocation(String checkedOutLocation) {
        this.checkedOutLocation = checkedOutLocation;
    }

    public double getCheckedOutLatitude() {
        return checkedOutLatitude;
    }

    public void setCheckedOutLatitude(double checkedOutLatitude) {
        this.checkedOutLatitude = checkedOutLatitude;
    }

    public double getCheckedOutLongitude() {
        return checkedOutLongitude;
    }

    public void setCheckedOutLongitude(double checkedOutLongitude) {
        this.checkedOutLongitude = checkedOutLongitude;
    }
}
