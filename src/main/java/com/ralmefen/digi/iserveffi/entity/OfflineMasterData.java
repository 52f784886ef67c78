package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * Master data kept on the device as Gson text, looked up by dataId, type and status. Extends
 * SugarRecord, so each field is a column of its table.
 */
public class OfflineMasterData extends SugarRecord {

    private String dataId;
    private Date date;
    private String status;
    private String type;
    private String json;
    /**
     * "N" while the row has no local changes waiting to be sent.
     */
    private String needSync;
    private String sync;

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getNeedSync() {
        return needSync;
    }

    public void setNeedSync(String needSync) {
        this.needSync = needSync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }
}
