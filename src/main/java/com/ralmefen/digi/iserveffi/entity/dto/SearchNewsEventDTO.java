package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * One group found by the news and event group search.
 */
public class SearchNewsEventDTO {

    private String id;
    private String name;
    private String deskripsi;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDeskripsi() {
        return deskripsi;
    }
}
