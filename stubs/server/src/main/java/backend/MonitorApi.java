/*
 * Serves attendance, beacon, mobile-version, project-assignment and location-validation endpoints
 * from in-memory store tables. Each handler is registered as a route in register, which must run
 * first because it also sets the shared store. The attendance row for each employee on the
 * requested day comes from that employee's schedule, serve record and approved leave. It is then
 * filtered by supervisor, NPK, name and work location, and cut to one page.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement (see Backend). Monitoring and integration endpoints: the attendance monitor (computed from the stored work
 * schedules, serves and approved leave), beacon devices and times, the mobile version; and the
 * two lists the background refreshes read that no other area serves: the employee's project
 * assignments and location validation configuration.
 */
public class MonitorApi implements Backend.Api {

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/attendance/view-kehadiran", this::attendance);
        backend.route("POST", "/beacon/saveBeacon", this::saveBeacon);
        backend.route("POST", "/bpi/integration/beacondevice", this::beaconDevices);
        backend.route("GET", "/bpi/integration/mobileversion", this::mobileVersion);
        backend.route("POST", "/assignment/search/view/assignment", this::assignmentsOfEmployee);
        backend.route("POST", "/configuration/view/validation/configuration/by/employeeid",
                request -> Json.list(store.where("validationLocationConfigurations", "employeeId", String.valueOf(request.field("employeeId")))));
    }

    /**
     * The attendance of one day (tanggal, reportmonth, reportyear): a row for each employee who
     * has a work schedule that day (orderNo 1 = Monday to 7 = Sunday), served that day or is on
     * approved leave that day. AVAILABLE with the serve's times when served, else SICK or LEAVE by
     * the leave type, else NONE. Filtered by supervisor (the direct head's id or NPK), NPK, name
     * and work location when given; one page of "row" rows.
     */
    private Object attendance(Request request) {
        JsonObject filter = request.json();
        LocalDate day;
        try {
            day = LocalDate.of(Integer.parseInt(Json.str(filter, "reportyear")), Integer.parseInt(Json.str(filter, "reportmonth")),
                    Integer.parseInt(Json.str(filter, "tanggal")));
        } catch (RuntimeException e) {
            return Json.fail("Tanggal tidak valid");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject employee : store.table("employees")) {
            String npk = Json.str(employee, "npk");
            JsonObject schedule = null;
            for (JsonObject candidate : store.where("workSchedules", "npk", npk)) {
                if (String.valueOf(day.getDayOfWeek().getValue()).equals(Json.str(candidate, "orderNo"))) {
                    schedule = candidate;
                }
            }
            JsonObject serve = null;
            for (JsonObject candidate : store.where("serves", "npk", npk)) {
                if (day.equals(day(candidate.get("serveOnTime").getAsLong()))) {
                    serve = candidate;
                }
            }
            JsonObject leave = null;
            for (JsonObject candidate : store.where("o3Requests", "npk", npk)) {
                if ("5072".equals(Json.str(candidate, "status")) && candidate.has("details")) {
                    for (JsonElement detail : candidate.getAsJsonArray("details")) {
                        if (day.toString().equals(Json.str(detail.getAsJsonObject(), "o3DateText"))) {
                            leave = candidate;
                        }
                    }
                }
            }
            if (schedule == null && serve == null && leave == null) {
                continue;
            }
            JsonObject location = schedule == null ? null : store.first("workLocations", "workLocationId", Json.str(schedule, "workLocationId"));
            JsonObject row = new JsonObject();
            row.addProperty("attendancesummaryid", npk + "-" + day);
            row.addProperty("employeeid", npk);
            row.addProperty("employeename", Json.str(employee, "employeeName"));
            row.addProperty("worklocationname", serve != null && Json.str(serve, "locationName") != null ? Json.str(serve, "locationName")
                    : location != null ? Json.str(location, "workLocationName") : "-");
            row.addProperty("areaname", Json.str(employee, "departmentName"));
            row.addProperty("customername", location != null ? Json.str(location, "companyName") : "-");
            row.addProperty("date", String.valueOf(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            JsonObject times = serve != null ? serve : schedule;
            row.addProperty("starttime", times != null ? Json.str(times, "startTime") : "-");
            row.addProperty("endtime", times != null ? Json.str(times, "endTime") : "-");
            row.addProperty("timein", serve != null ? Json.str(serve, "serveOnTimeString") : "-");
            row.addProperty("timeout", serve != null && serve.get("serveOffTime").getAsLong() > 0 ? Json.str(serve, "serveOffTimeString") : "-");
            if (serve != null) {
                row.addProperty("attendancetype", "AVAILABLE");
            } else if (leave != null) {
                JsonObject type = store.first("leaveTypes", "leavecutiid", Json.str(leave, "requestType"));
                String name = type != null ? Json.str(type, "name") : Json.str(leave, "requestName");
                row.addProperty("attendancetype", name != null && name.toLowerCase().contains("sick") ? "SICK" : "LEAVE");
            } else {
                row.addProperty("attendancetype", "NONE");
            }
            if (matches(filter, employee, row)) {
                rows.add(row);
            }
        }
        int size = filter.has("row") ? filter.get("row").getAsInt() : 0;
        int page = filter.has("page") ? filter.get("page").getAsInt() : 0;
        if (size > 0) {
            int from = Math.min(rows.size(), page * size);
            rows = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
        return Json.list(rows);
    }

    private boolean matches(JsonObject filter, JsonObject employee, JsonObject row) {
        String supervisor = Json.str(filter, "supervisorid");
        if (supervisor != null && !supervisor.isEmpty()) {
            JsonObject head = AccountApi.employee(store, Json.str(employee, "directHead"));
            if (head == null || !(supervisor.equals(Json.str(head, "employeeId")) || supervisor.equals(Json.str(head, "npk")))) {
                return false;
            }
        }
        return contains(row, "employeeid", Json.str(filter, "employeeid"))
                && contains(row, "employeename", Json.str(filter, "employeename"))
                && contains(row, "worklocationname", Json.str(filter, "worklocationname"));
    }

    private static boolean contains(JsonObject row, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || String.valueOf(Json.str(row, field)).toLowerCase().contains(wanted.toLowerCase());
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The project assignments of an employee (employeeId is the NPK) in the given status, one page of "row" rows. */
    private Object assignmentsOfEmployee(Request request) {
        JsonObject filter = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject assignment : store.where("projectAssignments", "employeeId", String.valueOf(Json.str(filter, "employeeId")))) {
            String status = Json.str(filter, "status");
            if (status == null || status.equals(Json.str(assignment, "status"))) {
                found.add(assignment);
            }
        }
        int size = filter.has("row") ? filter.get("row").getAsInt() : 0;
        int page = filter.has("page") ? filter.get("page").getAsInt() : 0;
        if (size > 0) {
            int from = Math.min(found.size(), page * size);
            found = new ArrayList<>(found.subList(from, Math.min(found.size(), from + size)));
        }
        return Json.list(found);
    }

    /** The app sends its latest beacon times (one per employee and day, by idbeacon); each replaces the stored one. */
    private Object saveBeacon(Request request) {
        JsonElement body = JsonParser.parseString(request.body());
        if (!body.isJsonArray()) {
            return defaultResponse(false, "A list of beacon times is required");
        }
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject time = element.getAsJsonObject();
            JsonObject stored = store.first("beaconTimes", "idbeacon", Json.str(time, "idbeacon"));
            if (stored != null) {
                store.table("beaconTimes").remove(stored);
            }
            store.table("beaconTimes").add(time);
        }
        return defaultResponse(true, "Success");
    }

    private Object beaconDevices(Request request) {
        return Json.list(store.table("beaconDevices"));
    }

    private Object mobileVersion(Request request) {
        List<JsonObject> versions = store.table("mobileVersions");
        return versions.isEmpty() ? Json.fail("No mobile version") : Json.ok(Json.str(versions.get(versions.size() - 1), "version"));
    }

    /** DefaultResponse: {result, message}. */
    private static JsonObject defaultResponse(boolean result, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("result", result);
        response.addProperty("message", message);
        return response;
    }
}
