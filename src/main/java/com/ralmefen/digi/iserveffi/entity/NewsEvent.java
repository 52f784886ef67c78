/*
 * Holds one news or event item as a mutable bean: identifiers, the type and group with their ids,
 * a destination type, published and unpublished date values, header and content text, an
 * attachment path, a base64files string, an access type with its list of NewsEventAccess entries,
 * and the creator and creation date. Every field is read and written through a plain getter and
 * setter without checks. Only the access list has a starting value; the other reference fields
 * start null and the long fields start at 0.
 */
package com.ralmefen.digi.iserveffi.entity;

import java.util.ArrayList;
import java.util.List;

public class NewsEvent {

    /**
     * The id and newsEventId fields are set independently, and nothing here keeps them equal.
     */
    private String id;
    private String newsEventId;
    private String newseventtype;
    private String newseventgroup;
    private String destinationType;
    /**
     * Both date fields are primitive long, so an unset value reads as 0, and no setter checks that
     * publisheddate comes before unpublisheddate.
     */
    private long publisheddate;
    private long unpublisheddate;
    private String headertext;
    private String contenttext;
    private String pathattachmentimage;
    private String newseventtypeid;
    private String newseventgroupid;
    private String newsAccessType;
    /**
     * Starts as an empty ArrayList, so a new instance returns an empty list rather than null from
     * the getter until setNewsAccessValue replaces it.
     */
    private List<NewsEventAccess> newsAccessValue = new ArrayList<>();
    private String base64files;
    private String createdBy;
    private long createdDate;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewsEventId() {
        return newsEventId;
    }

    public void setNewsEventId(String newsEventId) {
        this.newsEventId = newsEventId;
    }

    public String getNewseventtype() {
        return newseventtype;
    }

    public void setNewseventtype(String newseventtype) {
        this.newseventtype = newseventtype;
    }

    public String getNewseventgroup() {
        return newseventgroup;
    }

    public void setNewseventgroup(String newseventgroup) {
        this.newseventgroup = newseventgroup;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public long getPublisheddate() {
        return publisheddate;
    }

    public void setPublisheddate(long publisheddate) {
        this.publisheddate = publisheddate;
    }

    public long getUnpublisheddate() {
        return unpublisheddate;
    }

    public void setUnpublisheddate(long unpublisheddate) {
        this.unpublisheddate = unpublisheddate;
    }

    public String getHeadertext() {
        return headertext;
    }

    public void setHeadertext(String headertext) {
        this.headertext = headertext;
    }

    public String getContenttext() {
        return contenttext;
    }

    public void setContenttext(String contenttext) {
        this.contenttext = contenttext;
    }

    public String getPathattachmentimage() {
        return pathattachmentimage;
    }

    public void setPathattachmentimage(String pathattachmentimage) {
        this.pathattachmentimage = pathattachmentimage;
    }

    public String getNewseventtypeid() {
        return newseventtypeid;
    }

    public void setNewseventtypeid(String newseventtypeid) {
        this.newseventtypeid = newseventtypeid;
    }

    public String getNewseventgroupid() {
        return newseventgroupid;
    }

    public void setNewseventgroupid(String newseventgroupid) {
        this.newseventgroupid = newseventgroupid;
    }

    public String getNewsAccessType() {
        return newsAccessType;
    }

    public void setNewsAccessType(String newsAccessType) {
        this.newsAccessType = newsAccessType;
    }

    public List<NewsEventAccess> getNewsAccessValue() {
        // Returns the held list itself, so adding or removing entries through the result changes
        // this object.
        return newsAccessValue;
    }

    public void setNewsAccessValue(List<NewsEventAccess> newsAccessValue) {
        // Stores the caller's list reference as given, so passing null makes the getter return
        // null, and later changes to that list show here.
        this.newsAccessValue = newsAccessValue;
    }

    public String getBase64files() {
        return base64files;
    }

    public void setBase64files(String base64files) {
        this.base64files = base64files;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(long createdDate) {
        this.createdDate = createdDate;
    }
}
