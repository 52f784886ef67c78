/*
 * One approval row: the requester's name and npk, the reason and the date, all strings. Reason and
 * date have getters only.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ApprovalEntity {
    private String name;
    private String npk;
    private String reason;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }
}
