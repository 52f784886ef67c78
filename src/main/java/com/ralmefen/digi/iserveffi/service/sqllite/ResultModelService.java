/*
 * Replaces the locally stored result table from transfer objects and reads it back in full or per
 * module.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ResultEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class ResultModelService {

    /**
     * Static, so callers need no instance. A null or empty list keeps the old rows; otherwise the
     * table is cleared and rebuilt.
     */
    public static void saveResult(List<ResultEntityDTO> results) {
        if (results != null && results.size() > 0) {
            clearData();
            List<ResultEntity> resultEntities = new ArrayList<ResultEntity>();
            for (ResultEntityDTO aes :
                    results) {
                ResultEntity ae = new ResultEntity();
                ae.setResultId(aes.getId());
                ae.setName(aes.getName());
                // Each entity is saved as soon as it is built, copying the DTO id into resultId
                // and its name.
                ae.save();
            }
        }
    }

    /**
     * Static so that the static saveResult can call it.
     */
    public static void clearData() {
        ResultEntity.deleteAll(ResultEntity.class);
    }

    public List<ResultEntity> getAllData() {
        List<ResultEntity> gbt = ResultEntity.listAll(ResultEntity.class);
        return gbt;
    }

    /**
     * The where clause names the column moduleId exactly as written.
     */
    public List<ResultEntity> getDataPerModule(String moduleId) {
        List<ResultEntity> gbt = ResultEntity.find(ResultEntity.class, "moduleId = ? ", moduleId);
        return gbt;
    }
}
