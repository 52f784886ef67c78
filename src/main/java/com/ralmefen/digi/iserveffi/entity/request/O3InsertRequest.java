/*
 * Carries a from time and a to time as text, and this class neither parses them nor checks that
 * fromTime comes before toTime.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class O3InsertRequest {
    private String fromTime;
    private String toTime;

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
