/*
 * Replaces the locally stored activity table with a fresh list from transfer objects and reads it
 * back. saveActivity clears the table and converts each DTO into an entity before saving, so the
 * table ends up holding only the latest list.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.ActivityEntityDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityModelService {

    public void saveActivity(List<ActivityEntityDTO> activities) {
        // A null or empty list returns at once and keeps the existing rows, so an empty download
        // never wipes the table.
        if (activities != null && activities.size() > 0) {
            clearData();
            List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();
            for (ActivityEntityDTO aes :
                    activities) {
                ActivityEntity ae = new ActivityEntity();
                // The DTO's id goes into actId, keeping the remote id apart from the entity's own
                // key.
                ae.setActId(aes.getId());
                ae.setName(aes.getName());
                ae.setServegroupid(aes.getServegroupid());
                activityEntities.add(ae);
            }

            if (activityEntities.size() > 0) {
                for (ActivityEntity ae :
                        activityEntities) {
                    ae.save();
                }
            }
        }
    }

    public void clearData() {
        ActivityEntity.deleteAll(ActivityEntity.class);
    }

    public List<ActivityEntity> getAllData() {
        List<ActivityEntity> gbt = ActivityEntity.listAll(ActivityEntity.class);
        return gbt;
    }
}
