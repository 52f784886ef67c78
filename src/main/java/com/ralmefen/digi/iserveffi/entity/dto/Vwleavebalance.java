package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One leave balance row. The balance and the end deduction date (epoch milliseconds) are kept as
 * text; callers parse them.
 */
public class Vwleavebalance {

    private String npk;
    private String leaveType;
    private String balanceInIserve;
    private String endDeductionDate;

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public String getBalanceInIserve() {
        return balanceInIserve;
    }

    public String getEndDeductionDate() {
        return endDeductionDate;
    }
}
