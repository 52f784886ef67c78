/*
 * Carries an activity's id, name and servegroupid, with getters only and no setters.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ActivityEntityDTO {
    private String id;
    private String name;
    private String servegroupid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getServegroupid() {
        return servegroupid;
    }
}
