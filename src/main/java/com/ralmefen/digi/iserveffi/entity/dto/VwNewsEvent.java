/*
 * Carries one news or event entry as a mutable bean, with plain getters and setters and no logic
 * between fields. Alongside the entry's own data it holds row, page and sort, so one object can
 * serve both as a record and as a paging request.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class VwNewsEvent {

	/**
	 * id and newseventid are separate fields; no method copies one into the other, so each has to
	 * be set on its own.
	 */
	private String id;
    private String newseventid;
    private String headertext;
    private String newseventtypeid;
    private String name;
    /**
     * accesstype and accesstypename are independent, as are createdby and createdname; the name
     * forms are not looked up here.
     */
    private String accesstype;
    private String accesstypename;
    private String userid;
    private String createdby;
    private String createdname;
    /**
     * createddate is a long that reads 0 until set.
     */
    private long createddate;
    private String contenttext;
    /**
     * pathattachmentimage is kept as a plain String; nothing here checks that it points anywhere.
     */
    private String pathattachmentimage;
    
    /**
     * row and page start at 0 and sort at null; callers set them per request.
     */
    private int row = 0;
	private int page = 0;
	private String sort;
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewseventid() {
		return newseventid;
	}

	public void setNewseventid(String newseventid) {
		this.newseventid = newseventid;
	}

	public String getHeadertext() {
		return headertext;
	}

	public void setHeadertext(String headertext) {
		this.headertext = headertext;
	}

	public String getNewseventtypeid() {
		return newseventtypeid;
	}

	public void setNewseventtypeid(String newseventtypeid) {
		this.newseventtypeid = newseventtypeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAccesstype() {
		return accesstype;
	}

	public void setAccesstype(String accesstype) {
		this.accesstype = accesstype;
	}

	public String getAccesstypename() {
		return accesstypename;
	}

	public void setAccesstypename(String accesstypename) {
		this.accesstypename = accesstypename;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCreatedby() {
		return createdby;
	}

	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}

	public String getCreatedname() {
		return createdname;
	}

	public void setCreatedname(String createdname) {
		this.createdname = createdname;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public long getCreateddate() {
		return createddate;
	}

	public void setCreateddate(long createddate) {
		this.createddate = createddate;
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

	
}
