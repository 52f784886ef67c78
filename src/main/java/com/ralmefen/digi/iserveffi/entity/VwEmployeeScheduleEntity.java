/*
 * Stores one employee schedule row as a Sugar ORM record and turns its stored time strings into
 * display values. The raw fields, including startTime, endTime and the break strings, are kept as
 * text and set through plain setters. The getModified methods parse that text with the pattern
 * yyyy-MM-dd HH:mm:ss.SSS and keep only the hour and minute. Each builds fresh formatters per call
 * and falls back to 00:00, or to 0 for the integer form, when the text is missing or unparsable,
 * so callers get no exception from them.
 */
package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Extending SugarRecord lets Sugar ORM persist each instance as a row of a local table built from
 * these fields.
 */
public class VwEmployeeScheduleEntity extends SugarRecord {

    private String employeeId;
    private String npk;
    private String companyId;
    private String name;
    private String groupCode;
    private String orderNo;
    private String startTime;
    private String endTime;
    private String breakStart1;
    private String breakStart2;
    private String breakEnd1;
    private String breakEnd2;
    private String shiftDailyCode;
    private String shceduleId;
    /**
     * This is a primitive long, so it reads 0 until setLastSync is called.
     */
    private long lastSync;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getNpk() {
        return npk;
    }

    public void setNpk(String npk) {
        this.npk = npk;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBreakStart1() {
        return breakStart1;
    }

    public void setBreakStart1(String breakStart1) {
        this.breakStart1 = breakStart1;
    }

    public String getBreakStart2() {
        return breakStart2;
    }

    public void setBreakStart2(String breakStart2) {
        this.breakStart2 = breakStart2;
    }

    public String getBreakEnd1() {
        return breakEnd1;
    }

    public void setBreakEnd1(String breakEnd1) {
        this.breakEnd1 = breakEnd1;
    }

    public String getBreakEnd2() {
        return breakEnd2;
    }

    public void setBreakEnd2(String breakEnd2) {
        this.breakEnd2 = breakEnd2;
    }

    public String getShiftDailyCode() {
        return shiftDailyCode;
    }

    public void setShiftDailyCode(String shiftDailyCode) {
        this.shiftDailyCode = shiftDailyCode;
    }

    public String getModifiedStartTime(){
        // The input pattern must match the stored text; a value written in any other layout fails
        // to parse, and the method returns the default.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        String finaltime = "00:00";
        try{
           // A null startTime makes parse throw, and the catch turns that into the 00:00 result,
           // the same as for unparsable text. For a startTime whose time part is 08:30:00.000, the
           // result is 08:30.
           Date reg_date = df.parse(startTime);
           finaltime = hourFormat.format(reg_date);
        }catch (Exception ee){
            // unparsable time keeps the default
        }

        return finaltime;
    }

    public String getModifiedEndTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        String finaltime = "00:00";
        // A null or empty endTime skips parsing and returns 00:00.
        if(endTime != null && endTime != "" && !endTime.isEmpty()) {
            try {
                Date reg_date = df.parse(endTime);
                finaltime = hourFormat.format(reg_date);
            } catch (Exception ee) {
                // unparsable time keeps the default
            }
        }

        return finaltime;
    }

    public int getModifiedEndTimeInteger(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // Formatting without the colon gives a four-digit string that parseInt turns into a
        // number: a time part of 17:45 gives 1745, and 08:05 gives 805 because the leading zero is
        // dropped.
        SimpleDateFormat hourFormat = new SimpleDateFormat("HHmm");
        // Midnight formats as 0000 and parses to 0, so it returns the same value as the missing or
        // unparsable fallback.
        int finaltime = 0;
        if(endTime != null && endTime != "" && !endTime.isEmpty()) {
            try {
                Date reg_date = df.parse(endTime);
                finaltime = Integer.parseInt(hourFormat.format(reg_date));
            } catch (Exception ee) {
                // unparsable time keeps the default
            }
        }

        return finaltime;
    }

    /**
     * Only breakStart1 is converted here; breakStart2 is available only as raw text through its
     * getter.
     */
    public String getModifiedBreakStartTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        String finaltime = "00:00";
        if(breakStart1 != null && breakStart1 != "" && !breakStart1.isEmpty()) {
            try {
                Date reg_date = df.parse(breakStart1);
                finaltime = hourFormat.format(reg_date);
            } catch (Exception ee) {
                // unparsable time keeps the default
            }
        }
        return finaltime;
    }

    /**
     * Converts breakEnd1 the same way, giving 00:00 for null, empty or unparsable text; breakEnd2
     * is left unconverted.
     */
    public String getModifiedBreakEndTime(){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
        String finaltime = "00:00";
        if(breakEnd1 != null && breakEnd1 != "" && !breakEnd1.isEmpty()) {
            try {
                Date reg_date = df.parse(breakEnd1);
                finaltime = hourFormat.format(reg_date);
            } catch (Exception ee) {
                // unparsable time keeps the default
            }
        }
        return finaltime;
    }

    public String getShceduleId() {
        return shceduleId;
    }

    public void setShceduleId(String shceduleId) {
        this.shceduleId = shceduleId;
    }
    public long getLastSync() {
        return lastSync;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }
}
