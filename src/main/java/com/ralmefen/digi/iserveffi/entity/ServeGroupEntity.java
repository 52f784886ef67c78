package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Extends SugarRecord, so each field is a column of its table. serveGroupId holds the server's id;
 * the record's own id is Sugar's.
 */
public class ServeGroupEntity extends SugarRecord {

    private String serveGroupId;
    private String name;
    private Boolean billable;
    /**
     * Columns that ServeGroupModelService ("moduleId") and ServeGroupSQLService (MODULE_ID,
     * CATEGORY, PARENT) filter on. Nothing in the app fills them; MODULEID is copied from
     * moduleId on save, so both module queries find the same rows.
     */
    private String moduleId;
    @Column(name = "MODULEID")
    private String moduleIdColumn;
    private String category;
    private String parent;

    @Override
    public long save() {
        moduleIdColumn = moduleId;
        return super.save();
    }

    public String getServeGroupId() {
        return serveGroupId;
    }

    public String getName() {
        return name;
    }

    public void setServeGroupId(String serveGroupId) {
        this.serveGroupId = serveGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBillable(Boolean billable) {
        this.billable = billable;
    }
}
