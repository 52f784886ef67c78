/*
 * Response body carrying a single data ID string, unset (null) until setDataId is called.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class SyncDataResult {
    private String dataId;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }
}
