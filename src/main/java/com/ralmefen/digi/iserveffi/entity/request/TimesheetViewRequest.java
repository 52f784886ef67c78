/*
 * Carries a user id, an npk and an int page, with no checks in any setter.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class TimesheetViewRequest {
    private String userId;
    private String npk;
    /**
     * Starts at 0 and takes any int, because no lower or upper bound is checked here.
     */
    private int page;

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

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
