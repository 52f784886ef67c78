/*
 * Offers single-row inserts, a full clear, and queries on the locally stored activity table by
 * module, category, or category and parent together.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ActivityEntity;

import java.util.List;

public class ActivitySQLService {

    /**
     * Saves one activity entity.
     */
    public void insertGlobalType(ActivityEntity obj){
        obj.save();
    }

    /**
     * Deletes every activity row.
     */
    public void clearData() {
        ActivityEntity.deleteAll(ActivityEntity.class);
    }

    public List<ActivityEntity> getAllData() {
        List<ActivityEntity> gbt = ActivityEntity.listAll(ActivityEntity.class);
        return gbt;
    }

    /**
     * Filters on the module_id column.
     */
    public List<ActivityEntity> getDataPerModule(String moduleId) {
        List<ActivityEntity> gbt =  ActivityEntity.find(ActivityEntity.class, "module_id = ? ", moduleId);
        return gbt;
    }

    /**
     * Filters on the CATEGORY column.
     */
    public List<ActivityEntity> getDataPerCategory(String category) {
        List<ActivityEntity> gbt =  ActivityEntity.find(ActivityEntity.class, "CATEGORY = ? ", category);
        return gbt;
    }

    /**
     * Both CATEGORY and PARENT must match for a row to be returned.
     */
    public List<ActivityEntity> getDataPerCategoryAndParent(String category, String parent) {
        List<ActivityEntity> gbt =  ActivityEntity.find(ActivityEntity.class, "CATEGORY = ? and PARENT = ?", category, parent);
        return gbt;
    }
}
