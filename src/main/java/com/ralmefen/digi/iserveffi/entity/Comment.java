package com.ralmefen.digi.iserveffi.entity;

/**
 * A news comment. The same class is sent to add a comment (content, news id, user, name) and to
 * page through the comments (news id, row, page, sort), and comes back in the list.
 */
public class Comment {
    private String idnewsevent;
    private String userid;
    private String name;
    private String contentcomment;
    /**
     * Epoch milliseconds.
     */
    private long createdDate;
    private int row;
    private int page;
    private String sort;

    public void setIdnewsevent(String idnewsevent) {
        this.idnewsevent = idnewsevent;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContentcomment() {
        return contentcomment;
    }

    public void setContentcomment(String contentcomment) {
        this.contentcomment = contentcomment;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
