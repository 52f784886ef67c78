/*
 * One unavailable day with a note; npk has only a setter, while dates and description have only
 * getters.
 */
package com.ralmefen.digi.iserveffi.entity;

public class UnavailableDays {

    private String npk;
    /**
     * The day as epoch milliseconds.
     */
    private long dates;
    private String description;

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public long getDates() {
        return dates;
    }

    public String getDescription() {
        return description;
    }
}
