/*
 * Checks, under Robolectric, that the app's local SQLite query services find the rows they are
 * asked for. Each test writes records the way the app does: Gson-parsed server JSON, entity
 * setters, or the offline serve-off path. It then reads them back through the matching query
 * methods and asserts on a count or on a field of the first row. Model and SQL services for the
 * same table are queried side by side, so both paths must agree on the one stored row.
 */
package com.ralmefen.digi.iserveffi;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralmefen.digi.iserveffi.entity.AccessMenu;
import com.ralmefen.digi.iserveffi.entity.ActivityEntity;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.ResultEntity;
import com.ralmefen.digi.iserveffi.entity.ServeGroupEntity;
import com.ralmefen.digi.iserveffi.entity.ServedEntity;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.dto.LeaveTypeDto;
import com.ralmefen.digi.iserveffi.entity.request.JSONResponseList;
import com.ralmefen.digi.iserveffi.entity.response.GlobalTypeResponse;
import com.ralmefen.digi.iserveffi.offline.OfflineMasterDataHelper;
import com.ralmefen.digi.iserveffi.offline.transaction.OfflineServedOnOff;
import com.ralmefen.digi.iserveffi.service.sqllite.AccessMenuSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.ActivitySQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.EmployeeScheduleSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeModelService;
import com.ralmefen.digi.iserveffi.service.sqllite.GlobalTypeSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.LeaveTypeSqlService;
import com.ralmefen.digi.iserveffi.service.sqllite.LocationMappingSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.OfflinePendingSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.ResultModelService;
import com.ralmefen.digi.iserveffi.service.sqllite.ResultSQLService;
import com.ralmefen.digi.iserveffi.service.sqllite.ServeGroupModelService;
import com.ralmefen.digi.iserveffi.service.sqllite.ServeGroupSQLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Robolectric supplies the Android application, database and shared preferences that these
 * services and records need on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalTablesTest {

    /**
     * Shared by all three tests to build entities from JSON strings, so fields get their values by
     * their JSON names rather than through setters.
     */
    private final Gson gson = new Gson();

    @Test
    public void moduleQueriesFindTheRecordsOfTheirModule() {
        // Global types come from the server's JSON and are stored by the configuration sync.
        GlobalTypeResponse response = gson.fromJson("{\"result\":true,\"globalType\":["
                + "{\"globalTypeId\":\"1\",\"name\":\"Cuti\",\"category\":\"REQUEST_TYPE\",\"parent\":\"0\",\"modulId\":\"5\"},"
                + "{\"globalTypeId\":\"2\",\"name\":\"Other\",\"category\":\"IF_PAT_LAPORAN\",\"parent\":\"1\",\"modulId\":\"6\"}]}",
                GlobalTypeResponse.class);
        // Saving goes through the model service, and the lines below read the same rows back
        // through both the model and the SQL service.
        new GlobalTypeModelService().saveGlobalType(response.getGlobalType());
        // Only the first global type has module "5", so the first row of that module is the one
        // with id "1".
        assertEquals("1", new GlobalTypeModelService().getDataPerModule("5").get(0).getGlobalTypeId());
        assertEquals(1, new GlobalTypeSQLService().getDataPerModule("5").size());
        assertEquals("Cuti", new GlobalTypeSQLService().getDataPerCategory("REQUEST_TYPE").get(0).getName());
        // Only the second type matches both the category and the parent "1", which is passed as a
        // string, as in the JSON.
        assertEquals(1, new GlobalTypeSQLService().getDataPerCategoryAndParent("IF_PAT_LAPORAN", "1").size());

        // The DTO syncs fill no module, category or parent, so these rows are read from JSON as
        // the app reads its other SugarRecords.
        String json = "{\"name\":\"A\",\"moduleId\":\"5\",\"category\":\"C\",\"parent\":\"P\"}";
        // One JSON string feeds all three entity types, so each of them must map the fields name,
        // moduleId, category and parent for the counts below to be 1.
        new ServeGroupSQLService().insertGlobalType(gson.fromJson(json, ServeGroupEntity.class));
        assertEquals(1, new ServeGroupModelService().getDataPerModule("5").size());
        assertEquals(1, new ServeGroupSQLService().getDataPerModule("5").size());
        assertEquals(1, new ServeGroupSQLService().getDataPerCategoryAndParent("C", "P").size());

        new ResultSQLService().insertGlobalType(gson.fromJson(json, ResultEntity.class));
        assertEquals(1, new ResultModelService().getDataPerModule("5").size());
        assertEquals(1, new ResultSQLService().getDataPerModule("5").size());
        assertEquals(1, new ResultSQLService().getDataPerCategoryAndParent("C", "P").size());

        // Activities are checked only through the SQL service, by module and by category with
        // parent.
        new ActivitySQLService().insertGlobalType(gson.fromJson(json, ActivityEntity.class));
        assertEquals(1, new ActivitySQLService().getDataPerModule("5").size());
        assertEquals(1, new ActivitySQLService().getDataPerCategoryAndParent("C", "P").size());
    }

    @Test
    public void offlineRecordsAreFoundByTheirIdsAndByTheUser() {
        // A real activity, built and set up by Robolectric, gives the offline save a Context whose
        // shared preferences it can read.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the npk and employee id are in place before the save
        // below; getPendingRequestByNPK is later queried with these same two values.
        activity.getSharedPreferences("iServePreferences", Context.MODE_PRIVATE).edit()
                .putString("profile_npk", "N01").putString("third_party_employee_id", "E01").commit();
        ServedEntity served = new ServedEntity();
        served.setServedId("S1");

        // Saving a serve-off offline queues a pending request that is found next both by the
        // served id with the type name and by the user's npk and employee id.
        new OfflineServedOnOff().saveServedOffData(served, activity);

        assertEquals(1, OfflinePendingSQLService.getPendingRequest("S1", "OFFLINE_SERVED_OFF").size());
        assertEquals(1, OfflinePendingSQLService.getPendingRequestByNPK("N01", "E01").size());

        OfflineMasterDataHelper<ServedEntity> masterData = new OfflineMasterDataHelper<>();
        // The status level is stored from the int 3 but queried as the string "3", and both
        // lookups must find the same record.
        masterData.storeMasterData("S1", "OPEN", 3, served);
        assertEquals("S1", masterData.getMasterData("S1", ServedEntity.class).getServedId());
        assertEquals(1, masterData.getListMasterDataPerStatus("3", "OPEN", ServedEntity.class).size());
    }

    @Test
    public void serverRecordsAreFoundByTheirKeys() {
        VwEmployeeScheduleEntity schedule = new VwEmployeeScheduleEntity();
        schedule.setNpk("N01");
        schedule.setEmployeeId("E01");
        schedule.setOrderNo("1");
        new EmployeeScheduleSQLService().insertEmployeeSchedule(schedule);
        // The schedule is looked up by npk and employee id together, and its order number shows
        // that the row read back is the one inserted.
        assertEquals("1", EmployeeScheduleSQLService.getSchedule("N01", "E01").get(0).getOrderNo());

        // Leave types and access menus are saved as Gson reads them from the server.
        JSONResponseList<LeaveTypeDto> leaves = gson.fromJson(
                "{\"status\":true,\"result\":[{\"leavecutiid\":\"L1\",\"name\":\"Cuti Tahunan\",\"gender\":\"A\"}]}",
                new TypeToken<JSONResponseList<LeaveTypeDto>>() {}.getType());
        for (LeaveTypeDto leave : leaves.getResult()) {
            leave.save();
        }
        // The lookup key is the leavecutiid value from the JSON, and the name shows that the saved
        // row was found.
        assertEquals("Cuti Tahunan", LeaveTypeSqlService.getleaveConfigurationid("L1").get(0).getName());

        JSONResponseList<AccessMenu> menus = gson.fromJson("{\"status\":true,\"result\":[{\"userId\":\"U1\"}]}",
                new TypeToken<JSONResponseList<AccessMenu>>() {}.getType());
        for (AccessMenu menu : menus.getResult()) {
            menu.save();
        }
        // Only userId is set in the JSON, yet the lookup by user still finds exactly one row.
        assertEquals(1, AccessMenuSQLService.getAccessMenu("U1").size());

        MappingLocationEntity mapping = new MappingLocationEntity();
        mapping.setSiteId("SITE1");
        mapping.setCustomerId("CUST1");
        mapping.setJson("{}");
        mapping.save();
        // The query takes the customer id first and the site id second, the reverse of the order
        // in which the setters were called.
        assertEquals(1, LocationMappingSQLService.getLocationMapping("CUST1", "SITE1").size());
    }
}
