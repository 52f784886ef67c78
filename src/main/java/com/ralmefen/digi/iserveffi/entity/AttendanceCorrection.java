/*
 * A correction's koreksiid and status, both set through setters with no getters.
 */
package com.ralmefen.digi.iserveffi.entity;

public class AttendanceCorrection {
    private String koreksiid;
    private String status;

    public void setKoreksiid(String koreksiid) {
        this.koreksiid = koreksiid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
