/*
 * Outcome of a timesheet insert: a success flag and a message, reading false and null until set.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class TimesheetInsertResponse {
    private boolean result;
    private String message;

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
}
