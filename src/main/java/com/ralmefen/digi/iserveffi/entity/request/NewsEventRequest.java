/*
 * Carries an event type and paging values as ints.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class NewsEventRequest {
    private int eventType;
    /**
     * page and row start at 0 and accept any int, negative values included, because nothing here
     * checks the range.
     */
    private int page;
    private int row;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }
}
