package com.ralmefen.digi.iserveffi.entity;

/**
 * The schedule view the server sends for an employee search: the stored schedule row plus the
 * customer and work location it belongs to.
 */
public class VwEmployeeSchedule extends VwEmployeeScheduleEntity {

    private String customerCode;
    private String customerName;
    private String worklocationCode;
    private String worklocationName;
    private String worklocationAddress;

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getWorklocationCode() {
        return worklocationCode;
    }

    public String getWorklocationName() {
        return worklocationName;
    }

    public String getWorklocationAddress() {
        return worklocationAddress;
    }
}
