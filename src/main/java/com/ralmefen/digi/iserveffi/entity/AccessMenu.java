package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * Filled from the server's JSON and stored as is; AccessMenuSQLService looks rows up by the
 * USER_ID column.
 */
public class AccessMenu extends SugarRecord {
    private String userId;
}
