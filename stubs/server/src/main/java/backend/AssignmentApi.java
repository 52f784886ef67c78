package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement (see Backend). Ad hoc assignments (tugas khusus, substitute, accidental, event): created for employees, listed
 * to them by status, accepted or rejected, served on, then listed as done.
 * Status codes as the app sends them: 6001 new, 6003 accepted, 6007 rejected, 6002 done.
 */
public class AssignmentApi implements Backend.Api {

    static final String NEW = "6001";
    static final String DONE = "6002";
    static final String ACCEPTED = "6003";
    static final String REJECTED = "6007";

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/attendance/ad/hoc/insert", this::insert);
        backend.route("POST", "/attendance/ad/hoc/list/approval", this::list);
        backend.route("POST", "/attendance/ad/hoc/list/employee", this::list);
        backend.route("POST", "/attendance/ad/hoc/update", this::update);
        backend.route("POST", "/attendance/o3/request/list/tugaspengganti", this::leavesWithoutSubstitute);
        // Searches the create forms use (master data, schedules, location mapping), served here only
        // as far as these forms need them, from the attendance area's workLocations and workSchedules;
        // the employee search is AccountApi's (registered users only).
        backend.route("GET", "/integration/master/data/company/search", this::companies);
        backend.route("POST", "/integration/master/data/worklocation/search", this::worklocations);
        backend.route("POST", "/assignment/location/mapping/find", this::mapping);
        backend.route("GET", "/assignment/location/mapping/find/site", this::mappingsOfSite);
        backend.route("POST", "/integration/employee/schedule/local", this::schedules);
        backend.route("POST", "/serve/syncAdhocOn", request -> serve(request, "ADHOC"));
        backend.route("POST", "/serve/syncTugasKhususOn", request -> serve(request, "TUGAS_KHUSUS"));
    }

    private JsonObject employee(String key) {
        return AccountApi.employee(store, key);
    }

    static String typeName(String type) {
        switch (String.valueOf(type)) {
            case "6004":
                return "Tugas Event";
            case "6005":
                return "Tugas Pengganti";
            case "6006":
                return "Tugas Accidental";
            default:
                return "Tugas Khusus";
        }
    }

    /** New assignments, one per employee named, each listed to that employee as new (6001). */
    private Object insert(Request request) {
        JsonArray sent = JsonParser.parseString(request.body()).getAsJsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : sent) {
            JsonObject row = element.getAsJsonObject();
            JsonObject employee = employee(Json.str(row, "employeeId"));
            if (employee == null) {
                employee = employee(Json.str(row, "assignee"));
            }
            if (employee == null) {
                return Json.fail("Pegawai tidak ditemukan");
            }
            JsonObject origin = employee(Json.str(row, "orginEmployeeId"));
            JsonObject requester = employee(request.header("USERNAME"));
            row.addProperty("requester", request.header("USERNAME"));
            row.addProperty("employeeId", Json.str(employee, "employeeId"));
            row.addProperty("npk", Json.str(employee, "npk"));
            row.addProperty("employeeName", Json.str(employee, "employeeName"));
            row.addProperty("typeName", typeName(Json.str(row, "type")));
            row.addProperty("status", NEW);
            row.addProperty("replacedEmployee", origin != null ? Json.str(origin, "employeeName")
                    : requester != null ? Json.str(requester, "employeeName") : "");
            rows.add(row);
        }
        for (JsonObject row : rows) {
            String id = store.newId();
            row.addProperty("id", id);
            row.addProperty("addHocAssignmentId", id);
            store.insert("adhocAssignments", row);
        }
        return Json.ok("Success");
    }

    /**
     * Rows of the status asked, a page at a time, for the employee the body names (userId, else
     * employeeId); the rejected list (6007, the supervisor's) also holds the rows that employee
     * requested; a body naming no one gets every employee's.
     */
    private Object list(Request request) {
        JsonObject body = request.json();
        String named = Json.str(body, "userId") == null || Json.str(body, "userId").isEmpty() ? Json.str(body, "employeeId") : Json.str(body, "userId");
        JsonObject employee = employee(named);
        if (employee == null && named != null && !named.isEmpty()) {
            return Json.list(new ArrayList<JsonObject>());
        }
        String status = Json.str(body, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : store.table("adhocAssignments")) {
            if ((employee == null || Json.str(employee, "employeeId").equals(Json.str(row, "employeeId"))
                    || REJECTED.equals(status) && employee == employee(Json.str(row, "requester")))
                    && (status == null || status.isEmpty() || status.equals(Json.str(row, "status")))) {
                found.add(row);
            }
        }
        return Json.list(page(found, body));
    }

    static List<JsonObject> page(List<JsonObject> rows, JsonObject body) {
        int row = body.has("row") ? body.get("row").getAsInt() : 0;
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        if (row <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), page * row);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + row)));
    }

    /** The employee's answer: the new status, tugas khusus status and remark. */
    private Object update(Request request) {
        JsonObject body = request.json();
        JsonObject row = store.first("adhocAssignments", "id", Json.str(body, "id"));
        if (row == null) {
            return Json.fail("Tugas tidak ditemukan");
        }
        if (!NEW.equals(Json.str(row, "status"))) {
            return Json.fail("Tugas sudah dijawab");
        }
        row.addProperty("status", Json.str(body, "status"));
        row.addProperty("tugaskhususstatus", Json.str(body, "tugaskhususstatus"));
        row.addProperty("remark", Json.str(body, "remark"));
        return Json.ok("Success");
    }

    /**
     * Serve-on records of accepted assignments (ad hoc or tugas khusus): stored, the assignment is
     * done and a serve is opened as the attendance area opens one (its serve group the assignment's
     * type), the running serve until it is served off; an entry naming a running serve closes it.
     */
    private Object serve(Request request, String kind) {
        JsonArray entries = JsonParser.parseString(request.body()).getAsJsonArray();
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject running = store.first("serves", "servedId", Json.str(entry, "servedId"));
            JsonObject assignment = store.first("adhocAssignments", "id", Json.str(entry, "adhocid"));
            if (running != null && AttendanceApi.isOpen(running)) {
                AttendanceApi.close(running, entry);
            } else if (assignment == null || !ACCEPTED.equals(Json.str(assignment, "status"))) {
                return Json.fail("Tugas belum diterima");
            } else {
                entry.addProperty("kind", kind);
                store.insert("adhocServes", entry);
                assignment.addProperty("status", DONE);
                entry.addProperty("serveGroupId", Json.str(assignment, "type"));
                entry.addProperty("serveGroupName", Json.str(assignment, "typeName"));
                store.insert("serves", AttendanceApi.newServe(store, entry));
            }
            JsonObject result = new JsonObject();
            result.addProperty("dataId", Json.str(entry, "servedId"));
            results.add(result);
        }
        return Json.list(results);
    }

    /** Leave requests in the status asked (5075: waiting for a substitute), one page of "row" rows. */
    private Object leavesWithoutSubstitute(Request request) {
        return Json.list(page(store.where("o3Requests", "status", Json.str(request.json(), "status")), request.json()));
    }

    /**
     * Called by LeaveApi when the direct head approves a leave request: every day approved
     * ("Setuju") with a substitute named becomes a new substitute assignment (6005) for that
     * substitute, on the day (o3DateText yyyy-MM-dd, as dd-MM-yyyy) and shift of the leave, at
     * the leave's work location with its latitude, longitude and radius.
     */
    static void substitutes(Store store, JsonObject leave, JsonObject decision, String requester) {
        JsonObject origin = AccountApi.employee(store, Json.str(leave, "npk"));
        JsonArray details = decision.has("details") && decision.get("details").isJsonArray() ? decision.getAsJsonArray("details") : new JsonArray();
        for (JsonElement element : details) {
            JsonObject day = element.getAsJsonObject();
            JsonObject substitute = AccountApi.employee(store, Json.str(day, "substituteEmployeeNpk"));
            if ("Setuju".equalsIgnoreCase(Json.str(day, "approval_cuti")) && substitute != null) {
                JsonObject row = new JsonObject();
                String id = store.newId();
                row.addProperty("id", id);
                row.addProperty("addHocAssignmentId", id);
                row.addProperty("type", "6005");
                row.addProperty("typeName", typeName("6005"));
                row.addProperty("status", NEW);
                row.addProperty("requester", requester);
                row.addProperty("employeeId", Json.str(substitute, "employeeId"));
                row.addProperty("npk", Json.str(substitute, "npk"));
                row.addProperty("employeeName", Json.str(substitute, "employeeName"));
                row.addProperty("orginEmployeeId", origin == null ? null : Json.str(origin, "employeeId"));
                row.addProperty("replacedEmployee", Json.str(leave, "name"));
                row.addProperty("customerId", Json.str(leave, "customerId"));
                row.addProperty("customerName", Json.str(leave, "customerName"));
                row.addProperty("worklocationId", Json.str(leave, "siteId"));
                row.addProperty("worklocationName", Json.str(leave, "siteName"));
                for (JsonObject location : store.where("workLocations", "workLocationId", Json.str(leave, "siteId"))) {
                    row.add("latitude", location.get("latitude"));
                    row.add("longitude", location.get("longitude"));
                    row.addProperty("radius", Json.str(location, "maxRadius"));
                }
                row.addProperty("assignmentDateString", LocalDate.parse(Json.str(day, "o3DateText")).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
                row.addProperty("startTime", Json.str(day, "startTime"));
                row.addProperty("endTime", Json.str(day, "endTime"));
                row.addProperty("paymentType", Json.str(day, "paymentType"));
                row.addProperty("remark", Json.str(decision, "remarkApproval"));
                store.insert("adhocAssignments", row);
            }
        }
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase().contains(part == null ? "" : part.toLowerCase());
    }

    private Object companies(Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject company : store.table("companies")) {
            if (contains(Json.str(company, "companyName"), request.query("filter"))) {
                found.add(company);
            }
        }
        return Json.list(found);
    }

    /** The company's work locations whose name holds the text, as the master data search gives them (Worklocation). */
    private Object worklocations(Request request) {
        JsonObject body = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : store.where("workLocations", "companyId", Json.str(body, "companyId"))) {
            if (contains(Json.str(location, "workLocationName"), Json.str(body, "worklocationName"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Json.str(location, "workLocationId"));
                row.addProperty("company_id", Json.str(location, "companyId"));
                row.addProperty("worklocatioName", Json.str(location, "workLocationName"));
                row.addProperty("worklocationCode", Json.str(location, "workLocationId"));
                row.addProperty("worklocation_address", Json.str(location, "address"));
                found.add(row);
            }
        }
        return Json.list(found);
    }

    /** A work location as the app reads a customer's location mapping (Mapping). */
    private static JsonObject mapping(JsonObject location) {
        JsonObject mapping = new JsonObject();
        mapping.addProperty("id", Json.str(location, "workLocationId"));
        mapping.addProperty("customerId", Json.str(location, "companyId"));
        mapping.addProperty("siteId", Json.str(location, "workLocationId"));
        mapping.add("lotitude", location.get("latitude"));
        mapping.add("longitude", location.get("longitude"));
        mapping.add("maxradius", location.get("maxRadius"));
        return mapping;
    }

    private Object mapping(Request request) {
        JsonObject body = request.json();
        for (JsonObject location : store.where("workLocations", "workLocationId", Json.str(body, "siteId"))) {
            if (String.valueOf(Json.str(body, "customerId")).equalsIgnoreCase(Json.str(location, "companyId"))) {
                return Json.ok(mapping(location));
            }
        }
        return Json.fail("Lokasi belum dipetakan");
    }

    private Object mappingsOfSite(Request request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : store.where("workLocations", "workLocationId", request.query("siteid"))) {
            found.add(mapping(location));
        }
        return Json.list(found);
    }

    /**
     * The employee's schedule rows (VwEmployeeSchedule; the npk field carries the employee id,
     * employeeId the ERP id) with each row's work location and its customer.
     */
    private Object schedules(Request request) {
        JsonObject employee = employee(Json.str(request.json(), "npk"));
        if (employee == null) {
            employee = employee(Json.str(request.json(), "employeeId"));
        }
        List<JsonObject> rows = new ArrayList<>();
        if (employee == null) {
            return Json.list(rows);
        }
        for (JsonObject schedule : store.where("workSchedules", "userId", Json.str(employee, "employeeId"))) {
            rows.add(AttendanceApi.scheduleRow(store, employee, schedule));
        }
        return Json.list(rows);
    }
}
