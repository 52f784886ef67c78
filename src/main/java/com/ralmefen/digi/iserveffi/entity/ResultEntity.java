package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * Extends SugarRecord, so each field is a column of its table. resultId holds the server's id; the
 * record's own id is Sugar's.
 */
public class ResultEntity extends SugarRecord {

    private String resultId;
    private String name;
    /**
     * Columns that ResultModelService ("moduleId") and ResultSQLService (MODULE_ID, CATEGORY,
     * PARENT) filter on. Nothing in the app fills them; MODULEID is copied from moduleId on
     * save, so both module queries find the same rows.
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

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
