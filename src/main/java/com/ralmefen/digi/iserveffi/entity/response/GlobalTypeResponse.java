/*
 * Returns a success flag, a message and a list of GlobalTypeEntity rows.
 */
package com.ralmefen.digi.iserveffi.entity.response;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;

import java.util.List;

public class GlobalTypeResponse {
    private boolean result;
    private String message;
    /**
     * The list is kept as the caller's own reference and may be null, and because result and
     * globalType are set separately, nothing forces a list on success.
     */
    private List<GlobalTypeEntity> globalType;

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

    public List<GlobalTypeEntity> getGlobalType() {
        return globalType;
    }

    public void setGlobalType(List<GlobalTypeEntity> globalType) {
        this.globalType = globalType;
    }
}
