/*
 * Holds one beacon time record: a beacon id, an npk, the first and last location strings and the
 * first and last date values, each behind a plain getter and setter. Nothing ties the pairs
 * together, and no setter checks that firstdate is at most lastdate.
 */
package com.ralmefen.digi.iserveffi.entity;

public class BeaconTime {
    private String idbeacon;
    private String npk;
    private String firstlocation;
    private String lastlocation;
    /**
     * Both date fields are primitive long, so an unset date reads as 0 rather than null.
     */
    private long firstdate;
    private long lastdate;

    public String getIdbeacon() {
        return idbeacon;
    }

    public void setIdbeacon(String idbeacon) {
        this.idbeacon = idbeacon;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getFirstlocation() {
        return firstlocation;
    }

    public void setFirstlocation(String firstlocation) {
        this.firstlocation = firstlocation;
    }

    public String getLastlocation() {
        return lastlocation;
    }

    public void setLastlocation(String lastlocation) {
        this.lastlocation = lastlocation;
    }

    public long getFirstdate() {
        return firstdate;
    }

    public void setFirstdate(long firstdate) {
        this.firstdate = firstdate;
    }

    public long getLastdate() {
        return lastdate;
    }

    public void setLastdate(long lastdate) {
        this.lastdate = lastdate;
    }
}
