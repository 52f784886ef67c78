/*
 * Replaces the locally stored serve groups with entities built from transfer objects and reads
 * them back in full or per module. saveServeGroup clears the table, converts every DTO, and only
 * then saves the results.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class ServeGroupModelService {

    /**
     * A null or empty list returns at once and keeps the current rows.
     */
    public void saveServeGroup(List<ServeGroupEntityDTO> serveGroupEntities) {
        if (serveGroupEntities != null && serveGroupEntities.size() > 0) {
            // The clear happens before conversion, so an exception while converting, such as a
            // null element, leaves the table empty.
            clearData();
            List<ServeGroupEntity> serveGroupEntityList = new ArrayList<ServeGroupEntity>();
            for (ServeGroupEntityDTO sges :
                    serveGroupEntities) {
                ServeGroupEntity sge = new ServeGroupEntity();
                // The DTO id goes into serveGroupId, and the name and billable flag are copied
                // unchanged.
                sge.setServeGroupId(sges.getId());
                sge.setName(sges.getName());
                sge.setBillable(sges.getBillable());
                serveGroupEntityList.add(sge);
            }
            // Saving starts only after every DTO has been converted.
            for (ServeGroupEntity sg :
                    serveGroupEntityList) {
                sg.save();
            }
        }
    }

    public void clearData() {
        ServeGroupEntity.deleteAll(ServeGroupEntity.class);
    }

    public List<ServeGroupEntity> getAllData() {
        List<ServeGroupEntity> gbt = ServeGroupEntity.listAll(ServeGroupEntity.class);
        return gbt;
    }

    /**
     * The where clause names the column moduleId exactly as written.
     */
    public List<ServeGroupEntity> getDataPerModule(String moduleId) {
        List<ServeGroupEntity> gbt = ServeGroupEntity.find(ServeGroupEntity.class, "moduleId = ? ", moduleId);
        return gbt;
    }
}
