/*
 * Holds one row of leave location configuration as six strings: provinsiid and provinsiname,
 * cityid and cityname, and the isJabodetabek and isMt50km values, each behind a plain getter and
 * setter.
 */
package com.ralmefen.digi.iserveffi.entity;

public class LeaveLocationConfig {
    /**
     * All six fields are declared on this one line as String, so isJabodetabek and isMt50km are
     * text, not booleans; callers must compare their contents, and each starts as null.
     */
    private String provinsiid,provinsiname,cityname,cityid,isJabodetabek,isMt50km;

    public String getProvinsiid() {
        return provinsiid;
    }

    public void setProvinsiid(String provinsiid) {
        this.provinsiid = provinsiid;
    }

    public String getProvinsiname() {
        return provinsiname;
    }

    public void setProvinsiname(String provinsiname) {
        this.provinsiname = provinsiname;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getIsJabodetabek() {
        return isJabodetabek;
    }

    public void setIsJabodetabek(String isJabodetabek) {
        this.isJabodetabek = isJabodetabek;
    }

    public String getIsMt50km() {
        return isMt50km;
    }

    public void setIsMt50km(String isMt50km) {
        this.isMt50km = isMt50km;
    }
}
