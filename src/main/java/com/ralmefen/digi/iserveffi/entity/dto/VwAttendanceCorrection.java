/*
 * Holds one attendance correction row for reading, with supervisorid as the only settable field
 * and every other field exposed only through a getter.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One attendance correction awaiting approval. The same class is the request body, where only
 * supervisorid is set.
 */
public class VwAttendanceCorrection {

    private String id;
    /**
     * Write-only from this class: it has a setter but no getter, so code here cannot read the
     * supervisor id back once it is set.
     */
    private String supervisorid;
    private String npk;
    private String name;
    private String customerName;
    private String worklocation;
    private String shiftGroup;
    private String reason;
    private String remark;
    /**
     * Serve on and serve off times are plain text here, and nothing in this class parses or orders
     * them.
     */
    private String serveOn;
    private String serveOff;

    public String getId() {
        return id;
    }

    public void setSupervisorid(String supervisorid) {
        this.supervisorid = supervisorid;
    }

    public String getNpk() {
        return npk;
    }

    public String getName() {
        return name;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getWorklocation() {
        return worklocation;
    }

    public String getShiftGroup() {
        return shiftGroup;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getServeOn() {
        return serveOn;
    }

    public String getServeOff() {
        return serveOff;
    }
}
