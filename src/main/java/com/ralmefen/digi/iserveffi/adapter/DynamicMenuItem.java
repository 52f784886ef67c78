package com.ralmefen.digi.iserveffi.adapter;

import android.graphics.drawable.Drawable;

/**
 * One menu tile: the id handed to setDynamicMenuListener, its icon, its name, the colour resource
 * the icon is tinted with, and the count shown in its badge (none when 0).
 */
public class DynamicMenuItem {

    private int menuId;
    private Drawable iconDrawable;
    private String name;
    private int color;
    private int totalData;

    public DynamicMenuItem(int menuId, Drawable iconDrawable, String name, int color, int totalData) {
        this.menuId = menuId;
        this.iconDrawable = iconDrawable;
        this.name = name;
        this.color = color;
        this.totalData = totalData;
    }

    public int getMenuId() {
        return menuId;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getTotalData() {
        return totalData;
    }
}
