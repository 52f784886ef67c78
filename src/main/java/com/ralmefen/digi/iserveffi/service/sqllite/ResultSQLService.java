/*
 * Offers single inserts, a full clear, and module, category, or category-and-parent queries on the
 * locally stored result table.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ResultEntity;

import java.util.List;

public class ResultSQLService {

    /**
     * Saves one result entity, adding to the existing rows.
     */
    public void insertGlobalType(ResultEntity obj){
        obj.save();
    }

    /**
     * Deletes every result row.
     */
    public void clearData() {
        ResultEntity.deleteAll(ResultEntity.class);
    }

    public List<ResultEntity> getAllData() {
        List<ResultEntity> gbt = ResultEntity.listAll(ResultEntity.class);
        return gbt;
    }

    /**
     * Filters on the module_id column.
     */
    public List<ResultEntity> getDataPerModule(String moduleId) {
        List<ResultEntity> gbt =  ResultEntity.find(ResultEntity.class, "module_id = ? ", moduleId);
        return gbt;
    }

    /**
     * Filters on the CATEGORY column.
     */
    public List<ResultEntity> getDataPerCategory(String category) {
        List<ResultEntity> gbt =  ResultEntity.find(ResultEntity.class, "CATEGORY = ? ", category);
        return gbt;
    }

    /**
     * Returns only rows whose CATEGORY and PARENT both equal the given values.
     */
    public List<ResultEntity> getDataPerCategoryAndParent(String category, String parent) {
        List<ResultEntity> gbt =  ResultEntity.find(ResultEntity.class, "CATEGORY = ? and PARENT = ?", category, parent);
        return gbt;
    }
}
