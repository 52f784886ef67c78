/*
 * Saves employee schedule rows one at a time and reads them back by NPK and employee id.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;

import java.util.List;

public class EmployeeScheduleSQLService {

    public void insertEmployeeSchedule(VwEmployeeScheduleEntity obj){
        obj.save();
    }

    /**
     * Static, so callers need no instance; a row must match both NPK and EMPLOYEE_ID.
     */
    public static List<VwEmployeeScheduleEntity> getSchedule(String npk, String employeeId){
        List<VwEmployeeScheduleEntity> tmpSchedule =  VwEmployeeScheduleEntity.find(VwEmployeeScheduleEntity.class, "NPK = ? and EMPLOYEE_ID=?", npk, employeeId);
        return tmpSchedule;
    }
}
