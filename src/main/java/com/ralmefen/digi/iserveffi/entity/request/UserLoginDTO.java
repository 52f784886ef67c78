/*
 * Carries only a username, null until set and stored as given.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class UserLoginDTO {
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
