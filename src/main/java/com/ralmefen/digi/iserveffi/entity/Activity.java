/*
 * Holds an activity's name, type, customer and address for display. Only labelColor has a setter,
 * so the other fields cannot be set through this class.
 */
package com.ralmefen.digi.iserveffi.entity;

public class Activity {
    private String activityName;
    private String activityType;
    private String customerName;
    private String address;
    /**
     * A color resource id, set by the list adapter from activityType.
     */
    private int labelColor;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAddress() {
        return address;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }
}
