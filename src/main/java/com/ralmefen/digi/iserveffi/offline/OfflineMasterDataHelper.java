/*
 * Keeps JSON copies of objects as OfflineMasterData records, keyed by a data id and grouped by a
 * type and a status column. Gson turns objects into JSON on the way in and back into the class the
 * caller passes on the way out. storeMasterData creates a record or refreshes its JSON when it has
 * no pending local changes; modifyData overwrites JSON and status unconditionally. The list
 * readers select by type, or by type and status, and removeData deletes by id.
 */
package com.ralmefen.digi.iserveffi.offline;

import android.util.Log;

import com.ralmefen.digi.iserveffi.entity.OfflineMasterData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OfflineMasterDataHelper<T> {

    /**
     * Creates the record on first store; later stores only replace the JSON, and only while
     * needSync is "N", so status and date keep their first values.
     */
    public void storeMasterData(String id, String status, int type, T data) {
        // Initialize Gson
        Gson gson = new Gson();
        String jsonData = gson.toJson(data);
        boolean isCreate = false;
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", String.valueOf(id));

        // A null result and an empty result both lead to creating a new record.
        if (offlineOrders != null) {
            if (offlineOrders.size() <= 0) {
                isCreate = true;
            }
        } else {
            isCreate = true;
        }

        if (isCreate) {
            // Create new Master Data
            OfflineMasterData masterData = new OfflineMasterData();
            masterData.setDataId(id);
            masterData.setDate(new Date());
            masterData.setStatus(status);
            // The int type is stored as text, for example 3 becomes "3", which is the string
            // getListMasterData and getListMasterDataPerStatus compare against.
            masterData.setType(type+"");
            masterData.setJson(jsonData);
            // New records start with both needSync and sync set to "N", so a later storeMasterData
            // may still overwrite them.
            masterData.setNeedSync("N");
            masterData.setSync("N");
            masterData.save();
        } else {
            // Update existing data only when it has no pending local changes
            OfflineMasterData masterData = offlineOrders.get(0);
            // The comparison ignores case, so "n" also allows the overwrite; any other value keeps
            // the stored JSON as it is.
            if (masterData.getNeedSync().equalsIgnoreCase("N")) {
                masterData.setJson(jsonData);
                masterData.update();
            }
        }
    }

    /**
     * Returns null when no record has this id. Otherwise only the first match is decoded, into
     * class c, which must fit the JSON that was stored.
     */
    public T getMasterData(String id, Class c) {
        Log.d("DEBUG", "CARI OfflineMasterData ID: "+id);
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "DATA_ID = ?", String.valueOf(id));

        Log.d("DEBUG", "CARI OfflineMasterData: "+offlineOrders);
        Object data = null;
        if (offlineOrders.isEmpty()) {
            // nothing stored for this id
        } else {
            Gson gson = new Gson();
            data = gson.fromJson(offlineOrders.get(0).getJson(), c);
        }
        return (T)data;
    }

    /**
     * Never returns null; with no matching type the list is empty, otherwise it holds one decoded
     * object per record, in the order the query returns them.
     */
    public List<T> getListMasterData(String typeId, Class c) {
        List<T> result = new ArrayList<T>();
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "type = ?", String.valueOf(typeId));

        if (offlineOrders != null && offlineOrders.size() > 0) {
            for (OfflineMasterData masterData: offlineOrders) {
                Gson gson = new Gson();
                result.add((T)gson.fromJson(masterData.getJson(), c));
            }
        }

        return result;
    }

    /**
     * Same as getListMasterData, but a record must match both the type and the status string.
     */
    public List<T> getListMasterDataPerStatus(String typeId, String status, Class c) {
        Log.d("DEBUG", "OKE: ");
        List<T> result = new ArrayList<T>();
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "type = ? and status = ?", String.valueOf(typeId), String.valueOf(status));
        Log.d("DEBUG", "OKE: ");
        if (offlineOrders != null && offlineOrders.size() > 0) {
            for (OfflineMasterData masterData: offlineOrders) {
                Gson gson = new Gson();
                result.add((T)gson.fromJson(masterData.getJson(), c));
            }
        }
        Log.d("DEBUG", "HASIL: "+result.size());
        return result;
    }

    /**
     * Changes only the first record with this id, replacing its status and JSON without looking at
     * or changing needSync and sync. Returns false and creates nothing when the id is not stored.
     */
    public boolean modifyData(String id, String status, T data) {
        Log.d("DEBUG", "MOFIFY DAAT ");
        boolean result = false;
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "data_id = ?", String.valueOf(id));

        Log.d("DEBUG", "GET MASTER DATA");
        if (offlineOrders != null && !offlineOrders.isEmpty()) {
            Log.d("DEBUG", "GET MASTER DATA 2");
            Gson gson = new Gson();
            String jsonData = gson.toJson(data);
            OfflineMasterData masterData = offlineOrders.get(0);
            masterData.setDataId(id);
            masterData.setStatus(status);
            masterData.setJson(jsonData);
            masterData.update();
            Log.d("DEBUG", "UPDATE MASTER DATA");
            result = true;
        }

        return result;
    }

    /**
     * Deletes only the first record with this id and returns false when none exists.
     */
    public boolean removeData(String id) {
        Log.d("DEBUG", "DELETE DAAT ");
        boolean result = false;
        List<OfflineMasterData> offlineOrders = OfflineMasterData.find(OfflineMasterData.class, "data_id = ?", String.valueOf(id));

        Log.d("DEBUG", "GET MASTER DATA");
        if (offlineOrders != null && !offlineOrders.isEmpty()) {
            OfflineMasterData masterData = offlineOrders.get(0);
            masterData.delete();
            Log.d("DEBUG", "DELETe MASTER DATA");
            result = true;
        }

        return result;
    }
}
