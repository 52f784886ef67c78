package com.ralmefen.digi.iserveffi.entity.dto;

import java.text.SimpleDateFormat;

/**
 * A day as dd-MM-yyyy text, ordered by the day it names so that Collections.min and max give the
 * first and last day of a range.
 */
public class CompareDate implements Comparable<CompareDate> {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Compares the parsed days. When either text is unset or not a dd-MM-yyyy day, the raw texts
     * are compared instead, with an unset text ordered first.
     */
    @Override
    public int compareTo(CompareDate other) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        try {
            return format.parse(date).compareTo(format.parse(other.getDate()));
        } catch (Exception e) {
            String mine = date == null ? "" : date;
            String theirs = other.getDate() == null ? "" : other.getDate();
            return mine.compareTo(theirs);
        }
    }
}
