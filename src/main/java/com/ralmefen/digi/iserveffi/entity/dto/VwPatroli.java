/*
 * Holds one finished patrol for reading: who checked, where, when and with what image, plus its
 * detail rows. All fields are exposed through getters, and this class has no setters.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import java.util.List;

/**
 * A finished patrol as listed by the patrol service. patroliTime is epoch milliseconds.
 */
public class VwPatroli {

    private String patroliType;
    private String patroliTypeName;
    private String customerName;
    private String worklocationName;
    private String locationName;
    private String checkerName;
    /**
     * Reads 0 if never filled, and no code here keeps it in step with patroliTimeString, which is
     * a separate text field.
     */
    private long patroliTime;
    private String patroliTimeString;
    private String patroliImage;
    private List<PatroliDetail> listPatroliDetail;

    public String getPatroliType() {
        return patroliType;
    }

    public String getPatroliTypeName() {
        return patroliTypeName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getWorklocationName() {
        return worklocationName;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCheckerName() {
        return checkerName;
    }

    public long getPatroliTime() {
        return patroliTime;
    }

    public String getPatroliTimeString() {
        return patroliTimeString;
    }

    public String getPatroliImage() {
        return patroliImage;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show in this object, and the value
     * may be null.
     */
    public List<PatroliDetail> getListPatroliDetail() {
        return listPatroliDetail;
    }
}
