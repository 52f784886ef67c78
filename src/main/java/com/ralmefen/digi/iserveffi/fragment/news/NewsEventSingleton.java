/*
 * Holds one process-wide selected NewsEvent in an instance created when the class loads.
 * setSelectedNews keeps the given reference, and clear puts a new empty NewsEvent in place of the
 * selection rather than null.
 */
package com.ralmefen.digi.iserveffi.fragment.news;

import com.ralmefen.digi.iserveffi.entity.NewsEvent;

public class NewsEventSingleton {
    private static final NewsEventSingleton ourInstance = new NewsEventSingleton();
    private NewsEvent selectedNews;

    public static NewsEventSingleton getInstance() {
        return ourInstance;
    }

    private NewsEventSingleton() {
    }

    public void clear() {
        this.selectedNews = new NewsEvent();
    }

    public NewsEvent getSelectedNews() {
        return selectedNews;
    }

    public void setSelectedNews(NewsEvent selectedNews) {
        this.selectedNews = selectedNews;
    }


}
