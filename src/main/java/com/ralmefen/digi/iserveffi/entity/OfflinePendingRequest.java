package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * A request kept on the device until it can be sent; json holds the Gson text of the request
 * body. Extends SugarRecord, so each field is a column of its table.
 */
public class OfflinePendingRequest extends SugarRecord {

    private String dataId;
    private String npk;
    private String userId;
    private String url;
    private String type;
    private String json;

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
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
}
