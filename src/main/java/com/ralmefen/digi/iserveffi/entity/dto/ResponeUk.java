package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One competency test (UK) file of an employee. The same class is the request body, where only npk
 * is set.
 */
public class ResponeUk {

    private String npk;
    private String tahun;
    private String filepath;

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getTahun() {
        return tahun;
    }

    public String getFilepath() {
        return filepath;
    }
}
