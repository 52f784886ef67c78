package com.ralmefen.digi.iserveffi.fragment.assignment;

import com.ralmefen.digi.iserveffi.entity.VwMasterDataCompany;
import com.ralmefen.digi.iserveffi.entity.dto.VwUserProfiles;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the ad hoc assignment form (company, employees, location, date and times) while the user
 * goes to other screens such as the location picker. Created when the class loads, so getInstance
 * never returns null.
 */
public class AddHocEventSingleton {
    private static AddHocEventSingleton ourInstance = new AddHocEventSingleton();

    /**
     * Never null: the forms read the company name without a check.
     */
    private VwMasterDataCompany masterDataCompany = new VwMasterDataCompany();
    private List<VwUserProfiles> listUser = new ArrayList<>();
    private String address;
    private String addressDetail;
    private double latitude;
    private double longitude;
    /**
     * Null until a date is picked; the forms show "-" while it is null or empty.
     */
    private String date;
    private String startTime;
    private String endTime;

    public static AddHocEventSingleton getInstance() {
        return ourInstance;
    }

    private AddHocEventSingleton() {
    }

    /**
     * Empties the form: a new empty company and employee list, and no location, date or times.
     */
    public void clear() {
        this.masterDataCompany = new VwMasterDataCompany();
        this.listUser = new ArrayList<>();
        this.address = null;
        this.addressDetail = null;
        this.latitude = 0;
        this.longitude = 0;
        this.date = null;
        this.startTime = null;
        this.endTime = null;
    }

    public VwMasterDataCompany getMasterDataCompany() {
        return masterDataCompany;
    }

    public void setMasterDataCompany(VwMasterDataCompany masterDataCompany) {
        this.masterDataCompany = masterDataCompany;
    }

    public List<VwUserProfiles> getListUser() {
        return listUser;
    }

    public void setListUser(List<VwUserProfiles> listUser) {
        this.listUser = listUser;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
