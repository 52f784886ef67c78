/*
 * One class serves both directions of the attendance monitor. The period, supervisor, paging and
 * sort fields have only setters and are filled to make a request. Summary id, area, customer,
 * attendance type, date and times have only getters and are read from the returned rows. Employee
 * id, employee name and work location name have both accessors, so they can be set as filters in a
 * request and read back in a result.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Attendance monitor row and its search request. The request fields set the period, filters and
 * paging; the result fields describe one employee's attendance on one day.
 */
public class Monitor {

    /**
     * tanggal, reportmonth and reportyear are all text, so the period is sent as given, with no
     * date check in this class.
     */
    private String tanggal;
    private String reportmonth;
    private String reportyear;
    private String supervisorid;
    /**
     * row and page are primitive ints that stay 0 unless set.
     */
    private int row;
    private int page;
    private String sortBy;
    private String sortName;
    private String attendancesummaryid;
    private String employeeid;
    private String employeename;
    private String worklocationname;
    private String areaname;
    private String customername;
    private String attendancetype;
    private String date;
    /**
     * The times are kept as text, and no comparison of timein with starttime happens in this
     * class.
     */
    private String starttime;
    private String endtime;
    private String timein;
    private String timeout;

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public void setReportmonth(String reportmonth) {
        this.reportmonth = reportmonth;
    }

    public void setReportyear(String reportyear) {
        this.reportyear = reportyear;
    }

    public void setSupervisorid(String supervisorid) {
        this.supervisorid = supervisorid;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getAttendancesummaryid() {
        return attendancesummaryid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public String getWorklocationname() {
        return worklocationname;
    }

    public void setWorklocationname(String worklocationname) {
        this.worklocationname = worklocationname;
    }

    public String getAreaname() {
        return areaname;
    }

    public String getCustomername() {
        return customername;
    }

    public String getAttendancetype() {
        return attendancetype;
    }

    public String getDate() {
        return date;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTimein() {
        return timein;
    }

    public String getTimeout() {
        return timeout;
    }
}
