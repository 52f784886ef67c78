/*
 * Holds an id, a name and a billable flag with getters only; billable is a Boolean, so it can be
 * null as well as true or false.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ServeGroupEntityDTO {
    private String id;
    private String name;
    private Boolean billable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getBillable() {
        return billable;
    }
}
