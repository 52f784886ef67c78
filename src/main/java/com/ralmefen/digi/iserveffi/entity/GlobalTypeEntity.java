package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;

/**
 * A global type read from the server's JSON and stored as is. Extends SugarRecord, so each field
 * is a column of its table.
 */
public class GlobalTypeEntity extends SugarRecord {

    private String globalTypeId;
    private String typeId;
    private String name;
    private String category;
    private String parent;
    /**
     * Stored in MODULE_ID, the column GlobalTypeSQLService filters on.
     */
    @Column(name = "MODULE_ID")
    private String modulId;
    /**
     * The same value in the MODULEID column, which GlobalTypeModelService filters on ("moduleId").
     * Copied from modulId on save.
     */
    @Column(name = "MODULEID")
    private String moduleId;

    public String getGlobalTypeId() {
        return globalTypeId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getParent() {
        return parent;
    }

    public String getModulId() {
        return modulId;
    }

    @Override
    public long save() {
        moduleId = modulId;
        return super.save();
    }
}
