/*
 * Reads and clears the locally stored access-menu records, filtering by the USER_ID column.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.AccessMenu;

import java.util.List;

public class AccessMenuSQLService {

    /**
     * Matches rows whose USER_ID equals userName; no match gives an empty list.
     */
    public static List<AccessMenu> getAccessMenu(String userName){
        List<AccessMenu> tmpSchedule =  AccessMenu.find(AccessMenu.class, "USER_ID = ?", userName);
        return tmpSchedule;
    }

    public static void deleteAll(){
        AccessMenu.deleteAll(AccessMenu.class);
    }
}
