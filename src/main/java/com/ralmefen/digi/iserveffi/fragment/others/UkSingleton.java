/*
 * Holds a single, eagerly created instance that stores one selected ResponeUk record, so one
 * screen can set it with setSelecteduk and another can read it back with getSelecteduk.
 */
package com.ralmefen.digi.iserveffi.fragment.others;

import com.ralmefen.digi.iserveffi.entity.dto.ResponeUk;

public class UkSingleton {
    private static UkSingleton ourInstance = new UkSingleton();

    public static UkSingleton getInstance() {
        return ourInstance;
    }

    private UkSingleton() {
    }


    private ResponeUk selecteduk;


    public ResponeUk getSelecteduk() {
        return selecteduk;
    }

    public void setSelecteduk(ResponeUk selecteduk) {
        this.selecteduk = selecteduk;
    }
}
