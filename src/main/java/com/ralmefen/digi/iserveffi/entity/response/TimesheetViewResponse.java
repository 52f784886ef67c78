/*
 * Outcome of a timesheet query: a success flag, a message and the list of Timesheet rows.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.Timesheet;

import java.util.List;

public class TimesheetViewResponse {
    private boolean result;
    private String message;
    /**
     * Stays null, not empty, when never set, so callers must check before iterating; the getter
     * returns the very list given to the setter.
     */
    private List<Timesheet> listTimesheet;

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

    public List<Timesheet> getListTimesheet() {
        return listTimesheet;
    }

    public void setListTimesheet(List<Timesheet> listTimesheet) {
        this.listTimesheet = listTimesheet;
    }
}
