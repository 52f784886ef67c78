/*
 * Keeps a single process-wide selected VwNewsEvent in an eagerly created instance. The getter
 * returns whatever was last stored, and clear swaps in a new empty VwNewsEvent, so after it the
 * getter no longer returns null.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;

public class NewsEventSingletonnew {
    private static final NewsEventSingletonnew ourInstance = new NewsEventSingletonnew();
    private VwNewsEvent selectedNews;

    public static NewsEventSingletonnew getInstance() {
        return ourInstance;
    }

    private NewsEventSingletonnew() {
    }

    public void clear() {
        this.selectedNews = new VwNewsEvent();
    }

    public VwNewsEvent getSelectedNews() {
        return selectedNews;
    }

    public void setSelectedNews(VwNewsEvent selectedNews) {
        this.selectedNews = selectedNews;
    }


}
