/*
 * Carries a serve on for a user and npk, with two numeric times, a text form of the serve on time
 * and a shifting value.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class ServeOnRequest {
    /**
     * The field is userid, so its accessors are getUserid and setUserid rather than the userId
     * pair used by the other request classes here.
     */
    private String userid;
    private String npk;
    private long serveOnTime;
    /**
     * A second long beside serveOnTime; both start at 0, and no code here relates them.
     */
    private long time;
    private String serveOnTimeString;
    private String shifting;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public long getServeOnTime() {
        return serveOnTime;
    }

    public void setServeOnTime(long serveOnTime) {
        this.serveOnTime = serveOnTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getServeOnTimeString() {
        return serveOnTimeString;
    }

    public void setServeOnTimeString(String serveOnTimeString) {
        this.serveOnTimeString = serveOnTimeString;
    }

    public String getShifting() {
        return shifting;
    }

    public void setShifting(String shifting) {
        this.shifting = shifting;
    }
}
