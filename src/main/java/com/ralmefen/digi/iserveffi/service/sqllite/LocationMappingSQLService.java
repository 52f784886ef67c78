/*
 * Reads locally stored location mapping rows, either all or by customer id.
 */
package com.ralmefen.digi.iserveffi.service.sqllite;

import com.ralmefen.digi.iserveffi.entity.GlobalTypeEntity;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;

import java.util.List;

public class LocationMappingSQLService {

    /**
     * The class argument picks the records, so this returns mapping rows even though the call goes
     * through GlobalTypeEntity.
     */
    public static List<MappingLocationEntity> getAllData() {
        List<MappingLocationEntity> gbt = GlobalTypeEntity.listAll(MappingLocationEntity.class);
        return gbt;
    }

    /**
     * Returns rows whose CUSTOMER_ID equals customerId.
     */
    public static List<MappingLocationEntity> getLocationMapping (String customerId, String siteId){
        List<MappingLocationEntity> result = MappingLocationEntity.find(MappingLocationEntity.class, "CUSTOMER_ID = ?", customerId);
        return result;
    }
}
