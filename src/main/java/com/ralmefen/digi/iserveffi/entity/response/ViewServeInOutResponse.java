/*
 * Outcome of a served in/out query: a success flag, a message and a list of ServedInOut entries.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.ServedInOut;

import java.util.List;

public class ViewServeInOutResponse {
    private boolean result;
    private String message;
    /**
     * Null until set; getList returns the same list object passed to setList, not a copy.
     */
    private List<ServedInOut> list;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ServedInOut> getList() {
        return list;
    }

    public void setList(List<ServedInOut> list) {
        this.list = list;
    }
}
