package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One leave balance of an employee. The balance and the end deduction date (epoch milliseconds)
 * are kept as text; callers parse them.
 */
public class LeaveBalanceDTO {

    private String id;
    private String npk;
    private String name;
    private String balanceInIserve;
    private String endDeductionDate;

    public String getId() {
        return id;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getName() {
        return name;
    }

    public String getBalanceInIserve() {
        return balanceInIserve;
    }

    public String getEndDeductionDate() {
        return endDeductionDate;
    }
}
