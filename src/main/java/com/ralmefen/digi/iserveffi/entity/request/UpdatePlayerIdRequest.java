/*
 * Carries seven string values as one request object, each behind a plain getter and setter with no
 * validation or defaults, so any field not set stays null until the code that builds the request
 * fills it.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class UpdatePlayerIdRequest {
    /**
     * All seven fields are package-private, so classes in this package can also read or write them
     * directly, bypassing the setters.
     */
    String userId,npk,operator,playerId,userImei,ownerCompany,deviceModel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getUserImei() {
        return userImei;
    }

    public void setUserImei(String userImei) {
        this.userImei = userImei;
    }

    public String getOwnerCompany() {
        return ownerCompany;
    }

    public void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
