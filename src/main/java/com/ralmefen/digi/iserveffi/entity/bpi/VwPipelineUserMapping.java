package com.ralmefen.digi.iserveffi.entity.bpi;

/**
 * One sales pipeline mapped to a user. The same class is the request body, where only npk is set.
 */
public class VwPipelineUserMapping {

    private String npk;
    private String pipelineid;
    private String pipelinename;
    private String custname;
    private String pipelinestatus;

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getPipelineid() {
        return pipelineid;
    }

    public String getPipelinename() {
        return pipelinename;
    }

    public String getCustname() {
        return custname;
    }

    public String getPipelinestatus() {
        return pipelinestatus;
    }
}
