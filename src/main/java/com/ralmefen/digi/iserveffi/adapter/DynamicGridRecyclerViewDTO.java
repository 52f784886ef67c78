package com.ralmefen.digi.iserveffi.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the menu grid: a header title and its menu tiles. The menu list starts empty and
 * callers add to it through getMenu().
 */
public class DynamicGridRecyclerViewDTO {

    private String title;
    private List<DynamicMenuItem> menu = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DynamicMenuItem> getMenu() {
        return menu;
    }
}
