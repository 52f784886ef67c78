/*
 * Provides single inserts, a full clear, and module, category, or category-and-parent queries on
 * the locally stored serve groups.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;

import java.util.List;

public class ServeGroupSQLService {

    /**
     * Saves one serve group entity, adding it to the existing rows.
     */
    public void insertGlobalType(ServeGroupEntity obj){
        obj.save();
    }

    /**
     * Deletes every serve group row.
     */
    public void clearData() {
        ServeGroupEntity.deleteAll(ServeGroupEntity.class);
    }

    public List<ServeGroupEntity> getAllData() {
        List<ServeGroupEntity> gbt = ServeGroupEntity.listAll(ServeGroupEntity.class);
        return gbt;
    }

    /**
     * Filters on the module_id column.
     */
    public List<ServeGroupEntity> getDataPerModule(String moduleId) {
        List<ServeGroupEntity> gbt =  ServeGroupEntity.find(ServeGroupEntity.class, "module_id = ? ", moduleId);
        return gbt;
    }

    /**
     * Filters on the CATEGORY column.
     */
    public List<ServeGroupEntity> getDataPerCategory(String category) {
        List<ServeGroupEntity> gbt =  ServeGroupEntity.find(ServeGroupEntity.class, "CATEGORY = ? ", category);
        return gbt;
    }

    /**
     * A row is returned only when both CATEGORY and PARENT match.
     */
    public List<ServeGroupEntity> getDataPerCategoryAndParent(String category, String parent) {
        List<ServeGroupEntity> gbt =  ServeGroupEntity.find(ServeGroupEntity.class, "CATEGORY = ? and PARENT = ?", category, parent);
        return gbt;
    }
}
