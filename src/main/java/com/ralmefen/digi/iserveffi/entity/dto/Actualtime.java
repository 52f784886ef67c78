/*
 * Mutable holder that ties a userid and npk to tanggal and to actualtimein and actualtimeout
 * values. All of these are kept as unparsed Strings read and written through plain accessors.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class Actualtime {
    private String userid;
    private String npk;
    /**
     * The in and out times stay raw Strings, so any parsing, or any check that actualtimeout falls
     * after actualtimein, has to happen in callers; nothing here enforces an order.
     */
    private String actualtimein;
    private String actualtimeout;
    private String tanggal;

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

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }




    public String getActualtimein() {
        return actualtimein;
    }

    public void setActualtimein(String actualtimein) {
        this.actualtimein = actualtimein;
    }

    public String getActualtimeout() {
        return actualtimeout;
    }

    public void setActualtimeout(String actualtimeout) {
        this.actualtimeout = actualtimeout;
    }
}
