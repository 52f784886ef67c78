/*
 * Returns a success flag, a message and a list of ViewAssignmentUserRel rows.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.ViewAssignmentUserRel;

import java.util.List;

public class AssignmentListDTOResponse {
    /**
     * Starts false, so a response built without setResult(true) reads as failed.
     */
    private boolean result;
    private String message;
    /**
     * Null until set and returned as the stored reference, so callers must handle both a null list
     * and an empty one.
     */
    private List<ViewAssignmentUserRel> listUserRel;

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

    public List<ViewAssignmentUserRel> getListUserRel() {
        return listUserRel;
    }

    public void setListUserRel(List<ViewAssignmentUserRel> listUserRel) {
        this.listUserRel = listUserRel;
    }
}
