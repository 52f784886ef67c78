/*
 * Pairs a date String with one VwEmployeeScheduleEntity. Both start null, and the setter stores
 * the given entity reference itself, so later changes to that entity show through this object.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;

public class EmployeeScheduleDTO {

    private String date;
    private VwEmployeeScheduleEntity entity;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public VwEmployeeScheduleEntity getEntity() {
        return entity;
    }

    public void setEntity(VwEmployeeScheduleEntity entity) {
        this.entity = entity;
    }
}
