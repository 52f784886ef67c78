/*
 * Carries a user's login values and device details as eight text fields, each with a plain getter
 * and setter and no checks.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class UserInfoRequest {
    /**
     * userId and username are separate, so either one can be null while the other is set.
     */
    private String userId;
    private String username;
    /**
     * The password is held and returned as the same string it was given, and this class neither
     * transforms nor clears it.
     */
    private String password;
    /**
     * imei, ipAddress, macAddress, device and operator are separate free-text fields, and none is
     * parsed or checked for format here.
     */
    private String imei;
    private String ipAddress;
    private String macAddress;
    private String device;
    private String operator;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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
}
