package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * Extends SugarRecord, so each field is a column of its table. actId holds the server's id; the
 * record's own id is Sugar's.
 */
public class ActivityEntity extends SugarRecord {

    private String actId;
    private String name;
    private String servegroupid;
    /**
     * Columns that ActivitySQLService filters on (MODULE_ID, CATEGORY, PARENT). Nothing fills them.
     */
    private String moduleId;
    private String category;
    private String parent;

    public String getActId() {
        return actId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServegroupid() {
        return servegroupid;
    }

    public void setServegroupid(String servegroupid) {
        this.servegroupid = servegroupid;
    }
}
