/*
 * Models a check item that can hold further items of the same type in listDetailData, forming a
 * tree. parentId has only a setter, so reading the tree means walking the nested lists.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * One check item of a patrol form, with its nested detail items. The nested list starts empty and
 * callers add to it.
 */
public class PatroliDetailDTO {

    private String type;
    private String typeName;
    private String parentId;
    private String patroliCode;
    private String statusId;
    private String statusName;
    private String remark;
    /**
     * The nested list has no setter and is created with the object, so getListDetailData never
     * returns null, and children are added to the list it returns.
     */
    private List<PatroliDetailDTO> listDetailData = new ArrayList<PatroliDetailDTO>();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPatroliCode() {
        return patroliCode;
    }

    public void setPatroliCode(String patroliCode) {
        this.patroliCode = patroliCode;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<PatroliDetailDTO> getListDetailData() {
        return listDetailData;
    }
}
