/*
 * Keeps one shared ViewAddHocAssignment and an in-radius flag in a single instance that is built
 * when the class loads and reached through getInstance, so every caller reads and writes the same
 * state.
 */
package com.ralmefen.digi.iserveffi.fragment.assignment;

import com.ralmefen.digi.iserveffi.entity.ViewAddHocAssignment;

public class AdhocAssigmentSingleton {
    private static AdhocAssigmentSingleton ourInstance = new AdhocAssigmentSingleton();

    private ViewAddHocAssignment viewAddHocAssignment;

    /**
     * Stays false until setInRadius is called; clear does not reset it.
     */
    private boolean inRadius = false;

    public static AdhocAssigmentSingleton getInstance() {
        return ourInstance;
    }

    private AdhocAssigmentSingleton() {
    }

    /**
     * Replaces the held assignment with a new empty object rather than null, so the getter returns
     * a non-null value afterwards.
     */
    public void clear(){
        this.viewAddHocAssignment = new ViewAddHocAssignment();
    }

    public ViewAddHocAssignment getViewAddHocAssignment() {
        return viewAddHocAssignment;
    }

    public void setViewAddHocAssignment(ViewAddHocAssignment viewAddHocAssignment) {
        this.viewAddHocAssignment = viewAddHocAssignment;
    }

    public boolean isInRadius() {
        return inRadius;
    }

    public void setInRadius(boolean inRadius) {
        this.inRadius = inRadius;
    }
}
