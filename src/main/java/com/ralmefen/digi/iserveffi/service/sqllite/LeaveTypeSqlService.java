/*
 * Queries locally stored leave-type configuration rows by name, by LEAVECUTIID, or by gender with
 * an optional marital-status condition. Every method is static and returns an empty list when
 * nothing matches.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;

import java.util.List;

public class LeaveTypeSqlService {
    /**
     * Matches rows whose NAME column equals the given name.
     */
    public static List<LeaveTypeDto> getleaveConfiguration(String name){
        List<LeaveTypeDto> state =  LeaveTypeDto.find(LeaveTypeDto.class, "NAME = ?", name);
        return state;
    }

    /**
     * The name argument is compared with the LEAVECUTIID column, not the NAME column.
     */
    public static List<LeaveTypeDto> getleaveConfigurationid(String name){
        List<LeaveTypeDto> configuration =  LeaveTypeDto.find(LeaveTypeDto.class, "LEAVECUTIID = ?", name);
        return configuration;
    }

    /**
     * A row matches if its GENDER equals either argument; passing the same value twice limits the
     * result to that one gender.
     */
    public static List<LeaveTypeDto> getleaveConfigurationidfilter(String paragender1,String paragender2){
        List<LeaveTypeDto> configuration =  LeaveTypeDto.find(LeaveTypeDto.class, "GENDER = ? or GENDER = ? ", paragender1,paragender2);
        return configuration;
    }

    /**
     * The parentheses are needed because SQL binds AND tighter than OR, so without them rows
     * matching the first gender would be returned whatever their marital status.
     */
    public static List<LeaveTypeDto> getleaveConfigurationidfiltermarital(String paragender1,String paragender2,String paramaritalstatus){
        // either gender matches, and the marital status matches as well
        List<LeaveTypeDto> configuration =  LeaveTypeDto.find(LeaveTypeDto.class, "(GENDER = ? or GENDER = ?) AND MARITALSTATUS = ?",
                paragender1,paragender2,paramaritalstatus);
        return configuration;
    }
}
