/*
 * Outcome of an activity query: a success flag, a message and a list of Activity entries.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.Activity;

import java.util.List;

public class ViewActivityResponse {
    private boolean result;
    private String message;
    /**
     * Null until set; the getter returns the same list object the setter received, so changes to
     * it show through this response.
     */
    private List<Activity> activity;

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

    public List<Activity> getActivity() {
        return activity;
    }

    public void setActivity(List<Activity> activity) {
        this.activity = activity;
    }
}
