/*
 * Replaces the locally stored global types with a new list and reads them back, either all or per
 * module.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;

import java.util.List;

public class GlobalTypeModelService {

    /**
     * A null or empty list leaves the table as it is; otherwise every old row is deleted before
     * each new entity is saved.
     */
    public void saveGlobalType(List<GlobalTypeEntity> globalTypes) {
        if (globalTypes != null && globalTypes.size() > 0) {
            clearData();

            for (GlobalTypeEntity gb :
                    globalTypes) {
                gb.save();
            }
        }
    }

    public void clearData() {
        GlobalTypeEntity.deleteAll(GlobalTypeEntity.class);
    }

    public List<GlobalTypeEntity> getAllData() {
        List<GlobalTypeEntity> gbt = GlobalTypeEntity.listAll(GlobalTypeEntity.class);
        return gbt;
    }

    /**
     * The where clause names the column moduleId exactly as written.
     */
    public List<GlobalTypeEntity> getDataPerModule(String moduleId) {
        List<GlobalTypeEntity> gbt = GlobalTypeEntity.find(GlobalTypeEntity.class, "moduleId = ? ", moduleId);
        return gbt;
    }
}
