/*
 * Collects a patrol report: who patrolled, the customer, work location and location, when it
 * happened (as epoch milliseconds, formatted text and GMT text), a photo, and the checked items.
 * Every field except the detail list has only a setter, so the object is filled and sent rather
 * than read.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A patrol report sent to the patrol service, and the search request for finished patrols.
 * patroliTime is epoch milliseconds. The detail list starts empty and callers add to it.
 */
public class Patroli {

    private String patroliType;
    private String npk;
    private String userId;
    private String thirdPartyEmployeeId;
    private String customerId;
    private String customerName;
    private String worklocationId;
    private String worklocationName;
    private String locationId;
    private String locationName;
    /**
     * patroliTime, patroliTimeString and patroliTimeGMT are stored independently; no setter
     * derives one from another, so the caller has to keep them consistent.
     */
    private long patroliTime;
    private String patroliTimeString;
    private String patroliTimeGMT;
    private String patroliImage;
    /**
     * The list is made once at construction and has no setter, so getListPatroliDetail always
     * returns the same list, and adding to it is the only way to attach items.
     */
    private List<PatroliDetail> listPatroliDetail = new ArrayList<PatroliDetail>();
    /**
     * row, pages and sort have setters only; row and pages stay 0 unless set.
     */
    private int row;
    private int pages;
    private String sort;

    public void setPatroliType(String patroliType) {
        this.patroliType = patroliType;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setThirdPartyEmployeeId(String thirdPartyEmployeeId) {
        this.thirdPartyEmployeeId = thirdPartyEmployeeId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setWorklocationId(String worklocationId) {
        this.worklocationId = worklocationId;
    }

    public void setWorklocationName(String worklocationName) {
        this.worklocationName = worklocationName;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setPatroliTime(long patroliTime) {
        this.patroliTime = patroliTime;
    }

    public void setPatroliTimeString(String patroliTimeString) {
        this.patroliTimeString = patroliTimeString;
    }

    public void setPatroliTimeGMT(String patroliTimeGMT) {
        this.patroliTimeGMT = patroliTimeGMT;
    }

    public void setPatroliImage(String patroliImage) {
        this.patroliImage = patroliImage;
    }

    public List<PatroliDetail> getListPatroliDetail() {
        return listPatroliDetail;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
