/*
 * Holds one ColorStateList in a single, eagerly created instance so that separate callers can
 * share it. getColorStateList returns null until setColorStateList has been called, and each call
 * to set replaces the shared value for every caller.
 */
package com.ralmefen.digi.iserveffi.adapter.materialdialog;

import android.content.res.ColorStateList;

public class ColorStateListSingleton {
    private static final ColorStateListSingleton ourInstance = new ColorStateListSingleton();
    private ColorStateList colorStateList;

    public static ColorStateListSingleton getInstance() {
        return ourInstance;
    }

    private ColorStateListSingleton() {
    }

    public ColorStateList getColorStateList() {
        return colorStateList;
    }

    public void setColorStateList(ColorStateList colorStateList) {
        this.colorStateList = colorStateList;
    }
}
