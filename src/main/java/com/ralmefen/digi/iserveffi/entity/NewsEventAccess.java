/*
 * Pairs an access type with its value; both have setters and no getters.
 */
package com.ralmefen.digi.iserveffi.entity;

public class NewsEventAccess {
    private String accessType;
    private String value;

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
