/*
 * Carries the serve off for one record id, user and npk, with the time given both as a number and
 * as text.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class ServeOffRequest {
    private String id;
    private String userId;
    private String npk;
    /**
     * Reads 0 if never set, and nothing here derives it from serveOffTimeString or checks it
     * against that field, so the two may disagree.
     */
    private long serveOffTime;
    private String serveOffTimeString;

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

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public long getServeOffTime() {
        return serveOffTime;
    }

    public void setServeOffTime(long serveOffTime) {
        this.serveOffTime = serveOffTime;
    }

    public String getServeOffTimeString() {
        return serveOffTimeString;
    }

    public void setServeOffTimeString(String serveOffTimeString) {
        this.serveOffTimeString = serveOffTimeString;
    }
}
