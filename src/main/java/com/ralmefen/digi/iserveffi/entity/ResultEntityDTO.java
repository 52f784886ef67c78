/*
 * Holds an id and a name with getters only; nothing in the class assigns either field, so both
 * stay null unless they are filled from outside.
 */
package com.ralmefen.digi.iserveffi.entity;

public class ResultEntityDTO {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
