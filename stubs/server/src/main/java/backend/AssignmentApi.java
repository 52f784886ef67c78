package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad hoc assignments (tugas khusus, substitute, accidental, event): created for employees, listed
 * to them by status, accepted or rejected, served on, then listed as done.
 * Status codes as the app sends them: 6001 new, 6003 accepted, 6007 rejected, 6002 done.
 */
public class AssignmentApi implements Backend.Api {

    static final String NEW = "6001";
    static final String DONE = "6002";
    static final String ACCEPTED = "6003";

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/attendance/ad/hoc/insert", this::insert);
        backend.route("POST", "/attendance/ad/hoc/list/approval", this::list);
        backend.route("POST", "/attendance/ad/hoc/list/employee", this::list);
        backend.route("POST", "/attendance/ad/hoc/update", this::update);
        backend.route("POST", "/attendance/o3/request/list/tugaspengganti", this::leavesWithoutSubstitute);
        // Searches the create forms use (master data, user management, schedules, location mapping),
        // served here only as far as these forms need them.
        backend.route("GET", "/integration/master/data/company/search", this::companies);
        backend.route("POST", "/integration/master/data/worklocation/search", this::worklocations);
        backend.route("POST", "/assignment/location/mapping/find", this::mapping);
        backend.route("GET", "/assignment/location/mapping/find/site", this::mappingsOfSite);
        backend.route("GET", "/user/search/employee", this::searchEmployees);
        backend.route("POST", "/integration/employee/schedule/local", this::schedules);
        // The supervisor's answer to a leave request, with a substitute named per day.
        backend.route("POST", "/attendance/o3/request/approve", this::approveLeave);
        backend.route("POST", "/serve/syncAdhocOn", request -> serve(request, "ADHOC"));
        backend.route("POST", "/serve/syncTugasKhususOn", request -> serve(request, "TUGAS_KHUSUS"));
    }

    /** The employee a user id, employee id, NPK or user name names, or null. */
    static JsonObject employee(Store store, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (String field : new String[]{"employeeId", "npk", "username", "employeeIdFromERP"}) {
            JsonObject found = store.first("employees", field, key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject employee(String key) {
        return employee(store, key);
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
     * employeeId); a body naming no one (the supervisor's rejected list) gets every employee's.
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
            if ((employee == null || Json.str(employee, "employeeId").equals(Json.str(row, "employeeId")))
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

    /** Serve-on records of accepted assignments (ad hoc or tugas khusus): stored, and the assignment is done. */
    private Object serve(Request request, String kind) {
        JsonArray entries = JsonParser.parseString(request.body()).getAsJsonArray();
        List<JsonObject> results = new ArrayList<>();
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            JsonObject assignment = store.first("adhocAssignments", "id", Json.str(entry, "adhocid"));
            if (assignment == null || !ACCEPTED.equals(Json.str(assignment, "status"))) {
                return Json.fail("Tugas belum diterima");
            }
            entry.addProperty("kind", kind);
            store.insert("adhocServes", entry);
            assignment.addProperty("status", DONE);
            JsonObject result = new JsonObject();
            result.addProperty("dataId", Json.str(entry, "servedId"));
            results.add(result);
        }
        return Json.list(results);
    }

    /**
     * Leave requests in the status asked (5075: waiting for a substitute), all at once: the list
     * page replaces its rows with each answer, whatever page it asks for.
     */
    private Object leavesWithoutSubstitute(Request request) {
        return Json.list(store.where("o3Requests", "status", Json.str(request.json(), "status")));
    }

    /**
     * The leave request gets the supervisor's status, note and days; every day approved ("Setuju")
     * with a substitute becomes a substitute assignment (6005) for that substitute.
     */
    private Object approveLeave(Request request) {
        JsonObject body = request.json();
        JsonObject leave = store.first("o3Requests", "o3RequestId", Json.str(body, "o3RequestId"));
        if (leave == null) {
            return Json.fail("Permohonan tidak ditemukan");
        }
        JsonObject origin = employee(Json.str(leave, "npk"));
        JsonArray details = body.has("details") && body.get("details").isJsonArray() ? body.getAsJsonArray("details") : new JsonArray();
        for (JsonElement element : details) {
            JsonObject day = element.getAsJsonObject();
            JsonObject substitute = employee(Json.str(day, "substituteEmployeeNpk"));
            if ("Setuju".equalsIgnoreCase(Json.str(day, "approval_cuti")) && substitute != null) {
                JsonObject row = new JsonObject();
                String id = store.newId();
                row.addProperty("id", id);
                row.addProperty("addHocAssignmentId", id);
                row.addProperty("type", "6005");
                row.addProperty("typeName", typeName("6005"));
                row.addProperty("status", NEW);
                row.addProperty("requester", request.header("USERNAME"));
                row.addProperty("employeeId", Json.str(substitute, "employeeId"));
                row.addProperty("npk", Json.str(substitute, "npk"));
                row.addProperty("employeeName", Json.str(substitute, "employeeName"));
                row.addProperty("orginEmployeeId", origin == null ? null : Json.str(origin, "employeeId"));
                row.addProperty("replacedEmployee", Json.str(leave, "name"));
                row.addProperty("customerId", Json.str(leave, "customerId"));
                row.addProperty("customerName", Json.str(leave, "customerName"));
                row.addProperty("worklocationId", Json.str(leave, "siteId"));
                row.addProperty("worklocationName", Json.str(leave, "siteName"));
                row.addProperty("assignmentDateString", Json.str(day, "o3DateText"));
                row.addProperty("startTime", Json.str(day, "startTime"));
                row.addProperty("endTime", Json.str(day, "endTime"));
                row.addProperty("paymentType", Json.str(day, "paymentType"));
                row.addProperty("remark", Json.str(body, "remarkApproval"));
                store.insert("adhocAssignments", row);
            }
        }
        leave.addProperty("status", Json.str(body, "status"));
        leave.addProperty("remarkApproval", Json.str(body, "remarkApproval"));
        leave.addProperty("approveDateString", Json.str(body, "approveDateString"));
        leave.add("details", details);
        return Json.ok("Success");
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

    private Object worklocations(Request request) {
        JsonObject body = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject location : store.where("worklocations", "company_id", Json.str(body, "companyId"))) {
            if (contains(Json.str(location, "worklocatioName"), Json.str(body, "worklocationName"))) {
                found.add(location);
            }
        }
        return Json.list(found);
    }

    private Object mapping(Request request) {
        JsonObject body = request.json();
        for (JsonObject mapping : store.where("locationMappings", "siteId", Json.str(body, "siteId"))) {
            if (String.valueOf(Json.str(body, "customerId")).equalsIgnoreCase(Json.str(mapping, "customerId"))) {
                return Json.ok(mapping);
            }
        }
        return Json.fail("Lokasi belum dipetakan");
    }

    private Object mappingsOfSite(Request request) {
        return Json.list(store.where("locationMappings", "siteId", request.query("siteid")));
    }

    /** Employees whose name, user name or NPK holds the text, as user profiles. */
    private Object searchEmployees(Request request) {
        String filter = request.query("filter");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject employee : store.table("employees")) {
            if (contains(Json.str(employee, "employeeName"), filter) || contains(Json.str(employee, "username"), filter)
                    || contains(Json.str(employee, "npk"), filter)) {
                JsonObject profile = new JsonObject();
                profile.addProperty("id", Json.str(employee, "employeeId"));
                profile.addProperty("username", Json.str(employee, "username"));
                profile.addProperty("name", Json.str(employee, "employeeName"));
                profile.addProperty("employeeId", Json.str(employee, "employeeId"));
                profile.addProperty("thirdEmployeeId", Json.str(employee, "employeeIdFromERP"));
                profile.addProperty("email", Json.str(employee, "email"));
                profile.addProperty("supervisorId", Json.str(employee, "directHead"));
                profile.addProperty("supervisorName", Json.str(employee, "directHeadName"));
                found.add(profile);
            }
        }
        return Json.list(found);
    }

    /** The schedule rows of the employee (npk field carries the employee id, employeeId the ERP id). */
    private Object schedules(Request request) {
        JsonObject employee = employee(Json.str(request.json(), "npk"));
        if (employee == null) {
            employee = employee(Json.str(request.json(), "employeeId"));
        }
        return Json.list(employee == null ? new ArrayList<JsonObject>()
                : store.where("employeeSchedules", "employeeId", Json.str(employee, "employeeId")));
    }
}
