/*
 * Pairs a user id with a new password for a password reset; both fields are plain text, each with
 * a getter and a setter.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class ForgotPasswordDTO {

    private String userId;
    private String newPassword;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
