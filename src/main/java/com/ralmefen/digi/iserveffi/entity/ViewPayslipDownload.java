/*
 * Carries a single payslip download id string with a getter and setter.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ViewPayslipDownload {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
