/*
 * Carries a registration: login values with an activation code and a useLDAP flag, a nested
 * employee data object, personal details, device details, a profile picture and an fcmKey. All
 * fields except useLDAP and employeeData are text. Each setter stores its value as given, and no
 * field is checked or derived from another.
 */
package com.ralmefen.digi.iserveffi.entity.request;

import com.ralmefen.digi.iserveffi.entity.default_product.MDEmployeeTemplate;

public class UserRegisterRequest {
    private String username;
    private String password;
    private String activationCode;
    /**
     * Defaults to false, so a request that never calls setUseLDAP reads as not using it.
     */
    private boolean useLDAP;
    /**
     * Stored by reference, and getEmployeeData returns that same object, so later changes by the
     * caller show here; the value is null until set.
     */
    private MDEmployeeTemplate employeeData;
    /**
     * name and username are separate fields, and this class does not fill one from the other.
     */
    private String name;
    private String email;
    private String address;
    /**
     * Birthday is text, with no date format imposed by this class.
     */
    private String birthday;
    private String phoneNumber;
    private String imei;
    private String device;
    private String operator;
    /**
     * Held as a plain string, with nothing here checking its size or content.
     */
    private String profilePicture;
    private String fcmKey;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public boolean isUseLDAP() {
        return useLDAP;
    }

    public void setUseLDAP(boolean useLDAP) {
        this.useLDAP = useLDAP;
    }

    public MDEmployeeTemplate getEmployeeData() {
        return employeeData;
    }

    public void setEmployeeData(MDEmployeeTemplate employeeData) {
        this.employeeData = employeeData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getFcmKey() {
        return fcmKey;
    }

    public void setFcmKey(String fcmKey) {
        this.fcmKey = fcmKey;
    }
}
