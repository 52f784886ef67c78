/*
 * Returns a status flag and a list of PayslipDetail rows.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.PayslipDetail;

import java.util.List;

public class PayslipListResponse {
    private boolean status;
    /**
     * The list is stored and returned as the same reference and stays null until setResult is
     * called.
     */
    private List<PayslipDetail> result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<PayslipDetail> getResult() {
        return result;
    }

    public void setResult(List<PayslipDetail> result) {
        this.result = result;
    }
}
