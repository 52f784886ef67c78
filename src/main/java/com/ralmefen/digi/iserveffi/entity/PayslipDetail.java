package com.ralmefen.digi.iserveffi.entity;

/**
 * One payslip in the list of a year: its id (used to download it), month (1 to 12) and year.
 */
public class PayslipDetail {

    private String id;
    private int month;
    private String year;

    public String getId() {
        return id;
    }

    public int getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }
}
