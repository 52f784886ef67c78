/*
 * Carries the nik and year strings for a payslip list, each with a getter and setter.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ViewPayslipList {
    String nik, year;

    public String getNik() {
        return nik;
    }

    public void setNik(String nik) {
        this.nik = nik;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
