/*
 * Same envelope as JSONResponse, but the result is a list and there is no token field.
 */
package com.ralmefen.digi.iserveffi.entity.request;

import java.util.List;

public class JSONResponseList<T> {
    private boolean status;
    private String description;
    /**
     * Stored and returned as the same list reference and null until set, so callers must tell null
     * apart from an empty list.
     */
    private List<T> result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
