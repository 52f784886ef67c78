package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * A work location mapping kept on the device: json holds the whole server record, next to the
 * site and customer ids it is looked up by. Extends SugarRecord, so each field is a column of its
 * table.
 */
public class MappingLocationEntity extends SugarRecord {

    private String siteId;
    private String customerId;
    private String json;

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
