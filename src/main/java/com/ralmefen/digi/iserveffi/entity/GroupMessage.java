package com.ralmefen.digi.iserveffi.entity;

import com.orm.SugarRecord;

/**
 * A message group the user belongs to; its id is used as the FCM topic. Extends SugarRecord, so
 * each field is a column of its table.
 */
public class GroupMessage extends SugarRecord {

    private String groupMessageId;
    private String userId;

    public String getGroupMessageId() {
        return groupMessageId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
