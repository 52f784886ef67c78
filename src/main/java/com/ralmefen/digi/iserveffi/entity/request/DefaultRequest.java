/*
 * Pairs a user id with an npk as two text fields that start null and are stored as given by the
 * setters.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class DefaultRequest {
    private String userId;
    private String npk;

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
}
