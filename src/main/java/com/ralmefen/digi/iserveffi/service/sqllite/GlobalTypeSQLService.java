/*
 * Provides single inserts, a full clear, and queries on the locally stored global types by module,
 * category, or category with parent.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;

import java.util.List;

public class GlobalTypeSQLService {

    /**
     * Saves one entity, adding it to whatever rows already exist.
     */
    public void insertGlobalType(GlobalTypeEntity obj){
        obj.save();
    }

    /**
     * Deletes every global type row.
     */
    public void clearData() {
        GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
    }

    public List<GlobalTypeEntity> getAllData() {
        List<GlobalTypeEntity> gbt = GlobalTypeEntity.listAll(GlobalTypeEntity.class);
        return gbt;
    }

    /**
     * Filters on the module_id column.
     */
    public List<GlobalTypeEntity> getDataPerModule(String moduleId) {
        List<GlobalTypeEntity> gbt =  GlobalTypeEntity.find(GlobalTypeEntity.class, "module_id = ? ", moduleId);
        return gbt;
    }

    /**
     * Filters on the CATEGORY column.
     */
    public List<GlobalTypeEntity> getDataPerCategory(String category) {
        List<GlobalTypeEntity> gbt =  GlobalTypeEntity.find(GlobalTypeEntity.class, "CATEGORY = ? ", category);
        return gbt;
    }

    /**
     * Both conditions must hold; for example, category A with parent B returns only rows having
     * both values.
     */
    public List<GlobalTypeEntity> getDataPerCategoryAndParent(String category, String parent) {
        List<GlobalTypeEntity> gbt =  GlobalTypeEntity.find(GlobalTypeEntity.class, "CATEGORY = ? and PARENT = ?", category, parent);
        return gbt;
    }
}
