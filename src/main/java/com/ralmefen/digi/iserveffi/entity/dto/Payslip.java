package com.ralmefen.digi.iserveffi.entity.dto;

import java.util.List;

/**
 * Payslip request and result. The request carries the employee and period, the result the name,
 * salary and detail lines.
 */
public class Payslip {

    private String empid;
    private String userId;
    private int payslipMonth;
    private int payslipYear;
    private String firstname;
    private int salary;
    private List<PayslipDetail> listPaySlip;

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPayslipMonth(int payslipMonth) {
        this.payslipMonth = payslipMonth;
    }

    public void setPayslipYear(int payslipYear) {
        this.payslipYear = payslipYear;
    }

    public String getFirstname() {
        return firstname;
    }

    public int getSalary() {
        return salary;
    }

    public List<PayslipDetail> getListPaySlip() {
        return listPaySlip;
    }
}
