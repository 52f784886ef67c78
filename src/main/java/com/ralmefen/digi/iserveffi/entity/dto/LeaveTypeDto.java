/*
 * Leave-type record that, by extending SugarRecord, can be saved to and loaded from the Sugar ORM
 * database, with each field mapped to a column. It keeps two identifiers, a name and description,
 * maritalstatus and gender strings, three Boolean flags and a set of int figures. Accessors are
 * plain reads and writes with no checks between fields.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

import com.orm.SugarRecord;

public class LeaveTypeDto extends SugarRecord {


    /**
     * These two String identifiers are kept alongside the record id that SugarRecord itself
     * manages, and neither is derived from it.
     */
    private String leavetypeid;
    private String leavecutiid;
    private String name;
    private String description;
    private String maritalstatus;
    private String gender;
    /**
     * These flags are boxed Booleans, so each can be null when unset; unboxing one in a condition
     * would then throw NullPointerException, unlike the int fields below.
     */
    private Boolean isdeductquota;
    /**
     * The spelling isunlimeted is used in the field and in both accessors, and the stored column
     * is derived from the field name, so renaming it changes what is read and written.
     */
    private Boolean isunlimeted;
    private Boolean ishajj;
    /**
     * These figures are primitive ints, so a missing value reads as 0 and cannot be told apart
     * from an explicit zero.
     */
    private int basicquota;
    private int jabodetabek;
    private int lebih500km;
    private int beforehajj;
    private int afterhajj;
    private int minus;


    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalstatus() {
        return maritalstatus;
    }

    public void setMaritalstatus(String maritalstatus) {
        this.maritalstatus = maritalstatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeavetypeid() {
        return leavetypeid;
    }

    public void setLeavetypeid(String leavetypeid) {
        this.leavetypeid = leavetypeid;
    }

    public String getLeavecutiid() {
        return leavecutiid;
    }

    public void setLeavecutiid(String leavecutiid) {
        this.leavecutiid = leavecutiid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsdeductquota() {
        return isdeductquota;
    }

    public void setIsdeductquota(Boolean isdeductquota) {
        this.isdeductquota = isdeductquota;
    }

    public Boolean getIsunlimeted() {
        return isunlimeted;
    }

    public void setIsunlimeted(Boolean isunlimeted) {
        this.isunlimeted = isunlimeted;
    }

    public Boolean getIshajj() {
        return ishajj;
    }

    public void setIshajj(Boolean ishajj) {
        this.ishajj = ishajj;
    }

    public int getBasicquota() {
        return basicquota;
    }

    public void setBasicquota(int basicquota) {
        this.basicquota = basicquota;
    }

    public int getJabodetabek() {
        return jabodetabek;
    }

    public void setJabodetabek(int jabodetabek) {
        this.jabodetabek = jabodetabek;
    }

    public int getLebih500km() {
        return lebih500km;
    }

    public void setLebih500km(int lebih500km) {
        this.lebih500km = lebih500km;
    }

    public int getBeforehajj() {
        return beforehajj;
    }

    public void setBeforehajj(int beforehajj) {
        this.beforehajj = beforehajj;
    }

    public int getAfterhajj() {
        return afterhajj;
    }

    public void setAfterhajj(int afterhajj) {
        this.afterhajj = afterhajj;
    }

    public int getMinus() {
        return minus;
    }

    public void setMinus(int minus) {
        this.minus = minus;
    }
}
