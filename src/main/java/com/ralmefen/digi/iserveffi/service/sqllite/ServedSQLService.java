/*
 * Saves employee schedule entities and reads served records by NPK and third-party employee id.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;

import java.util.List;

public class ServedSQLService {

    /**
     * Saves a schedule entity, not a served entity.
     */
    public void insertEmployeeSchedule(VwEmployeeScheduleEntity obj){
        obj.save();
    }

    /**
     * The class argument selects served records even though the call goes through
     * VwEmployeeScheduleEntity; NPK and THIRD_PARTY_EMPLOYEE_ID must both match.
     */
    public static List<ServedEntity> getServedList(String npk, String employeeId){
        List<ServedEntity> tmpSchedule =  VwEmployeeScheduleEntity.find(ServedEntity.class, "NPK = ? and THIRD_PARTY_EMPLOYEE_ID=?", npk, employeeId);
        return tmpSchedule;
    }
}
