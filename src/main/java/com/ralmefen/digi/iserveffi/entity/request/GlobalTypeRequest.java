/*
 * Carries one module id as text, null until set and stored unchecked.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class GlobalTypeRequest {
    private String modulId;

    public String getModulId() {
        return modulId;
    }

    public void setModulId(String modulId) {
        this.modulId = modulId;
    }
}
