/*
 * Looks up stored offline pending requests by data id and type, or by NPK and user id.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.OfflinePendingRequest;

import java.util.List;

public class OfflinePendingSQLService {

    /**
     * Both DATA_ID and TYPE must match; no match gives an empty list.
     */
    public static List<OfflinePendingRequest> getPendingRequest(String dataId, String type){
        List<OfflinePendingRequest> tmpSchedule =  OfflinePendingRequest.find(OfflinePendingRequest.class, "DATA_ID = ? and TYPE=?", dataId, type);
        return tmpSchedule;
    }

    /**
     * Both NPK and USER_ID must match for a request to be returned.
     */
    public static List<OfflinePendingRequest> getPendingRequestByNPK(String npk, String userId){
        List<OfflinePendingRequest> tmpSchedule =  OfflinePendingRequest.find(OfflinePendingRequest.class, "NPK = ? and USER_ID=?", npk, userId);
        return tmpSchedule;
    }
}
