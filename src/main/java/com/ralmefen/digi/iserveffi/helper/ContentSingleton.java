/*
 * Holds one shared in-memory store reachable anywhere through getInstance. It keeps news and event
 * lists, FAQ entries, a Serve object, assignments and a connection flag. The instance is created
 * on the first getInstance call and then reused. Values set by one screen stay visible to every
 * later caller.
 */
package com.ralmefen.digi.iserveffi.helper;

import com.ralmefen.digi.iserveffi.entity.NewsEvent;
import com.ralmefen.digi.iserveffi.entity.Serve;
import com.ralmefen.digi.iserveffi.entity.ViewAssignmentUserRel;
import com.ralmefen.digi.iserveffi.entity.dto.VwNewsEvent;

import java.util.ArrayList;
import java.util.List;

public class ContentSingleton {

    /**
     * Each field starts as an empty list, a new Serve or false. Getters therefore return non-null
     * values unless a caller has passed null to a setter.
     */
    private List<NewsEvent> ListEvent = new ArrayList<>() ;
    private List<VwNewsEvent> listAllNewsEvent = new ArrayList<>();
    private List<NewsEvent> listFAQ = new ArrayList<>();
    private Serve listServe = new Serve();
    private boolean doneConnect = false ;
    private List<ViewAssignmentUserRel> listAssignment = new ArrayList<>() ;

    private static ContentSingleton ourInstance ;

    public static ContentSingleton getInstance() {
        if ( ourInstance == null )
            ourInstance = new ContentSingleton() ;
        return ourInstance;
    }

    private ContentSingleton() {
    }

    public List<NewsEvent> getListEvent() {
        return ListEvent;
    }

    /**
     * Each setter keeps the caller's own list reference rather than a copy. Later changes the
     * caller makes to that list show through the getter too.
     */
    public void setListEvent(List<NewsEvent> listEvent) {
        ListEvent = listEvent;
    }

    public List<VwNewsEvent> getListAllNewsEvent() {
        return listAllNewsEvent;
    }

    public void setListAllNewsEvent(List<VwNewsEvent> listAllNewsEvent) {
        this.listAllNewsEvent = listAllNewsEvent;
    }

    public Serve getListServe() {
        return listServe;
    }

    public void setListServe(Serve listServe) {
        this.listServe = listServe;
    }

    public boolean isDoneConnect() {
        return doneConnect;
    }

    public void setDoneConnect(boolean doneConnect) {
        this.doneConnect = doneConnect;
    }

    public List<ViewAssignmentUserRel> getListAssignment() {
        return listAssignment;
    }

    public void setListAssignment(List<ViewAssignmentUserRel> listAssignment) {
        this.listAssignment = listAssignment;
    }

    public List<NewsEvent> getListFAQ() {
        return listFAQ;
    }

    public void setListFAQ(List<NewsEvent> listFAQ) {
        this.listFAQ = listFAQ;
    }

}
