/*
 * Holds two string values, npk and employeeId, behind plain getters and setters; both stay null
 * until set.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class ViewEmployeeRequest {
    private String npk;
    private String employeeId;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }
}
