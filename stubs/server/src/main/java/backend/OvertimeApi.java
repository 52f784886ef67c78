package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend replacement (see Backend). Overtime endpoints (OvertimeModuleService): the actual work times of a day, overtime requests
 * (table "overtimes"), the employee's in-process and finished lists, and the supervisor's list and
 * decision. Actual times are the day's first serve-on and last serve-off of the employee's serves (AttendanceApi).
 */
public class OvertimeApi implements Backend.Api {

    static final String PENDING = "6011";
    static final String APPROVED_SUPERVISOR = "6012";
    static final String REJECTED_SUPERVISOR = "6015";

    /** Names of the overtime states and PIC types, as the app's lists and detail pages show them. */
    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put(PENDING, "Menunggu Persetujuan");
        NAMES.put(APPROVED_SUPERVISOR, "Disetujui Supervisor");
        NAMES.put("6013", "Disetujui Pelanggan");
        NAMES.put("6014", "Ditolak Pelanggan");
        NAMES.put(REJECTED_SUPERVISOR, "Ditolak Supervisor");
        NAMES.put("5101", "Pelanggan");
        NAMES.put("5102", "Supervisor");
    }

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/attendance/overtime/actualtime", this::actualTime);
        backend.route("POST", "/overtime/insert", this::insert);
        backend.route("POST", "/overtime/list/progress/employee", this::progressEmployee);
        backend.route("POST", "/overtime/list/done/employee", this::doneEmployee);
        backend.route("POST", "/overtime/list/progress/supervisor", this::progressSupervisor);
        backend.route("POST", "/overtime/approved/supervisor", this::approveBySupervisor);
    }

    /** The employee with this id, NPK or user name, or null. */
    private JsonObject employee(String key) {
        return AccountApi.employee(store, key);
    }

    /** The caller: the employee named in the body (by the given fields, in order), else the USERNAME header. */
    private JsonObject caller(Request request, JsonObject body, String... fields) {
        for (String field : fields) {
            JsonObject found = employee(Json.str(body, field));
            if (found != null) {
                return found;
            }
        }
        return employee(request.header("USERNAME"));
    }

    /** The first serve-in and last serve-out of the day (tanggal, dd-MM-yyyy) as "yyyy-MM-dd HH:mm:ss". */
    private Object actualTime(Request request) {
        JsonObject body = request.json();
        JsonObject employee = caller(request, body, "userid", "npk");
        String date = Json.str(body, "tanggal");
        JsonObject result = new JsonObject();
        result.addProperty("tanggal", date);
        if (employee == null) {
            return Json.envelope(false, "Pegawai tidak ditemukan", result);
        }
        String[] times = AttendanceApi.dayTimes(store, employee, date);
        String in = times[0];
        String out = times[1];
        result.addProperty("userid", Json.str(employee, "employeeId"));
        result.addProperty("npk", Json.str(employee, "npk"));
        if (in == null || out == null) {
            return Json.envelope(false, "Tidak ada data kehadiran pada tanggal " + date, result);
        }
        result.addProperty("actualtimein", in);
        result.addProperty("actualtimeout", out);
        return Json.ok(result);
    }

    /** Stores each request of the list as pending with its requester's direct head as approver; returns the first. */
    private Object insert(Request request) {
        JsonElement parsed = JsonParser.parseString(request.body());
        JsonArray list = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        if (list.size() == 0) {
            return Json.fail("Data lembur kosong");
        }
        List<JsonObject> employees = new ArrayList<>();
        for (JsonElement element : list) {
            JsonObject employee = caller(request, element.getAsJsonObject(), "npk");
            if (employee == null) {
                return Json.fail("Pegawai tidak ditemukan");
            }
            employees.add(employee);
        }
        JsonObject first = null;
        for (int i = 0; i < list.size(); i++) {
            JsonObject overtime = list.get(i).getAsJsonObject();
            JsonObject employee = employees.get(i);
            overtime.remove("id");
            overtime.addProperty("npk", Json.str(employee, "npk"));
            overtime.addProperty("requesterName", Json.str(employee, "employeeName"));
            overtime.addProperty("supervisorId", Json.str(employee, "directHead"));
            overtime.addProperty("status", PENDING);
            overtime.addProperty("statusName", NAMES.get(PENDING));
            overtime.addProperty("picTypeName", NAMES.get(Json.str(overtime, "picType")));
            overtime.addProperty("createdDate", System.currentTimeMillis());
            overtime.remove("row");
            overtime.remove("page");
            overtime.remove("sort");
            store.insert("overtimes", overtime);
            if (first == null) {
                first = overtime;
            }
        }
        return Json.ok(first);
    }

    private Object progressEmployee(Request request) {
        return employeeList(request, true);
    }

    private Object doneEmployee(Request request) {
        return employeeList(request, false);
    }

    /** The caller's own requests, pending ones or decided ones. */
    private Object employeeList(Request request, boolean pending) {
        JsonObject body = request.json();
        JsonObject employee = caller(request, body, "npk");
        if (employee == null) {
            return Json.fail("Pegawai tidak ditemukan");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : store.where("overtimes", "npk", Json.str(employee, "npk"))) {
            if (PENDING.equals(Json.str(row, "status")) == pending) {
                found.add(row);
            }
        }
        return Json.list(page(found, body));
    }

    /** Pending requests of the employees the caller heads. */
    private Object progressSupervisor(Request request) {
        JsonObject body = request.json();
        JsonObject supervisor = caller(request, body, "supervisorId", "npk");
        if (supervisor == null) {
            return Json.fail("Pegawai tidak ditemukan");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : store.where("overtimes", "supervisorId", Json.str(supervisor, "employeeId"))) {
            if (PENDING.equals(Json.str(row, "status"))) {
                found.add(row);
            }
        }
        return Json.list(page(found, body));
    }

    /** The direct head approves (6012) or rejects (6015) a pending request, with a remark. */
    private Object approveBySupervisor(Request request) {
        JsonObject body = request.json();
        JsonObject overtime = store.first("overtimes", "id", Json.str(body, "id"));
        if (overtime == null) {
            return Json.fail("Pengajuan lembur tidak ditemukan");
        }
        JsonObject supervisor = employee(request.header("USERNAME"));
        if (supervisor == null || !Json.str(supervisor, "employeeId").equals(Json.str(overtime, "supervisorId"))) {
            return Json.fail("Anda bukan atasan pengaju lembur ini");
        }
        if (!PENDING.equals(Json.str(overtime, "status"))) {
            return Json.fail("Pengajuan lembur sudah diproses");
        }
        String status = Json.str(body, "status");
        if (!APPROVED_SUPERVISOR.equals(status) && !REJECTED_SUPERVISOR.equals(status)) {
            return Json.fail("Status persetujuan tidak dikenal");
        }
        overtime.addProperty("status", status);
        overtime.addProperty("statusName", NAMES.get(status));
        for (String field : new String[]{"approvedBySupervisor", "supervisorRemark", "approvedDateStringSupervisor", "approvedDateGMTSupervisor"}) {
            overtime.addProperty(field, Json.str(body, field));
        }
        overtime.add("approvedDateSupervisor", body.get("approvedDateSupervisor"));
        return Json.ok(overtime);
    }

    /** Newest first, then the page (0-based) of the body's row count. */
    private static List<JsonObject> page(List<JsonObject> rows, JsonObject body) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("createdDate").getAsLong(), a.get("createdDate").getAsLong());
            }
        });
        int row = body.has("row") ? body.get("row").getAsInt() : 0;
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        if (row <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), page * row);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + row)));
    }
}
