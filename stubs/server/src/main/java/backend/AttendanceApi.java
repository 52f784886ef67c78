package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Part of the backend replacement (see Backend). Attendance endpoints: serves (serve on / serve off through the sync list, the running serve, the
 * history, searches), the configuration lists the serve forms use (serve groups, activities,
 * results) and each employee's work schedules with their work locations, also as the schedule view
 * and the user's work location mappings; the day's actual times (for OvertimeApi) are computed
 * from what is stored.
 */
public class AttendanceApi implements Backend.Api {

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/serve/sync", this::sync);
        backend.route("POST", "/serve/findserveonforweb", this::findActive);
        backend.route("POST", "/serve/find/by/userid", this::findByUser);
        backend.route("POST", "/serve/search", this::search);
        backend.route("POST", "/serve/search/mobile", this::search);
        backend.route("POST", "/serve/search/mobile/projectnonproject", this::search);
        backend.route("GET", "/configuration/bpi/getall/servegroup/config", r -> Json.list(store.table("serveGroups")));
        backend.route("GET", "/configuration/bpi/getall/activitycategory/config", r -> Json.list(store.table("activities")));
        backend.route("GET", "/configuration/bpi/getall/result/category", r -> Json.list(store.table("results")));
        backend.route("POST", "/master/data/work/schedule/per/user", this::schedulePerUser);
        backend.route("POST", "/attendance/view/employee/schedule", this::employeeSchedule);
        backend.route("GET", "/assignment/location/mapping/user", this::locationMappingOfUser);
        backend.route("POST", "/attendance/timesheet/insert", this::insertTimesheet);
        backend.route("POST", "/attendance/timesheet/view", this::viewTimesheet);
    }

    /** Serve on and serve off: each entry opens a serve, or closes the open serve of its servedId. */
    private Object sync(Request request) {
        JsonElement body = JsonParser.parseString(request.body());
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            String servedId = Json.str(entry, "servedId");
            if (servedId == null || servedId.isEmpty()) {
                return Json.fail("servedId is required");
            }
            JsonObject serve = store.first("serves", "servedId", servedId);
            if (serve == null) {
                for (JsonObject other : store.where("serves", "userId", Json.str(entry, "userId"))) {
                    if (isOpen(other)) {
                        return Json.fail("There is still an active serve on " + Json.str(other, "serveOnTimeString"));
                    }
                }
                serve = store.insert("serves", newServe(store, entry));
            } else if (!isOpen(serve)) {
                return Json.fail("Serve " + servedId + " is already served off");
            }
            if (entry.has("serveOffTime") && entry.get("serveOffTime").getAsLong() > 0) {
                close(serve, entry);
            }
            JsonObject result = new JsonObject();
            result.addProperty("dataId", servedId);
            done.add(result);
        }
        return Json.list(done);
    }

    static JsonObject newServe(Store store, JsonObject entry) {
        JsonObject serve = new JsonObject();
        for (String field : new String[]{"servedId", "userId", "npk", "name", "thirdPartyEmployeeId", "directHead",
                "directHeadName", "companyId", "siteId", "siteName", "locationName", "qrCodeId", "shiftId", "startTime",
                "endTime", "startBreakTime", "endBreakTime", "serveOnTime", "serveOnTimeLong", "serveOnTimeString",
                "serveOnLocation", "serveOnLatitude", "serveOnLongitude", "timezone", "nearestDistance", "nearestLocation"}) {
            if (entry.has(field)) {
                serve.add(field, entry.get(field));
            }
        }
        // Approval states as the app shows them: 1000 serving, 1001 awaiting the direct head's approval.
        serve.addProperty("status", "1000");
        serve.addProperty("serveOffTime", 0);
        // What the approval lists read: type 10 is a serve on & off from the app, description "1" a
        // project serve (its serve group is billable), "0" a non-project one; no correction.
        serve.addProperty("type", "10");
        JsonObject group = store.first("serveGroups", "id", Json.str(entry, "serveGroupId"));
        serve.addProperty("description", group != null && group.get("billable").getAsBoolean() ? "1" : "0");
        serve.add("corrections", new JsonObject());
        if (Json.str(serve, "directHead") == null) {
            JsonObject employee = AccountApi.employee(store, Json.str(entry, "userId"));
            JsonObject head = employee == null ? null : AccountApi.employee(store, Json.str(employee, "directHead"));
            if (head != null) {
                serve.addProperty("directHead", Json.str(head, "npk"));
                serve.addProperty("directHeadName", Json.str(head, "employeeName"));
            }
        }
        boolean inRadius = entry.has("inRadius") && !entry.get("inRadius").isJsonNull() && entry.get("inRadius").getAsBoolean();
        serve.addProperty("inRadius", inRadius ? "Y" : "N");
        JsonObject sheet = new JsonObject();
        sheet.addProperty("serve_group_id", Json.str(entry, "serveGroupId"));
        sheet.addProperty("serve_group_name", Json.str(entry, "serveGroupName"));
        sheet.addProperty("activity_id", Json.str(entry, "activityId"));
        sheet.addProperty("activity_name", Json.str(entry, "activityName"));
        sheet.addProperty("assignment_id", Json.str(entry, "assignmentId"));
        sheet.addProperty("assignmentName", Json.str(entry, "assignmentName"));
        sheet.addProperty("selling_step_id", Json.str(entry, "categoryId"));
        sheet.addProperty("selling_step_name", Json.str(entry, "categoryName"));
        sheet.addProperty("type_id", Json.str(entry, "typeId"));
        sheet.addProperty("type_name", Json.str(entry, "typeName"));
        serve.add("timeSheets", sheet);
        return serve;
    }

    static void close(JsonObject serve, JsonObject entry) {
        long on = serve.get("serveOnTime").getAsLong();
        long off = entry.get("serveOffTime").getAsLong();
        serve.addProperty("serveOffTime", off);
        serve.addProperty("serveOffTimeString", Json.str(entry, "serveOffTimeString"));
        serve.addProperty("serveOffLocation", Json.str(entry, "serveOffLocation"));
        serve.add("serveOffLatitude", entry.get("serveOffLatitude"));
        serve.addProperty("totalHours", String.format("%.2f", (off - on) / 3600000.0));
        serve.addProperty("status", "1001");
        JsonObject sheet = serve.getAsJsonObject("timeSheets");
        sheet.addProperty("result_id", Json.str(entry, "resultId"));
        sheet.addProperty("result_name", Json.str(entry, "resultName"));
        sheet.addProperty("achievement", Json.str(entry, "achievement"));
        sheet.addProperty("description", Json.str(entry, "descriptionTimesheet"));
        sheet.add("next_activity_date", entry.get("nextActivityDate"));
        sheet.addProperty("next_activity_description", Json.str(entry, "nextActivityDescription"));
    }

    static boolean isOpen(JsonObject serve) {
        return serve.get("serveOffTime").getAsLong() == 0;
    }

    /**
     * The employee's (matched by userId or npk) first serve-on and last serve-off of the day
     * (dd-MM-yyyy) as "yyyy-MM-dd HH:mm:ss", each in its serve's timezone; null where there is none.
     */
    static String[] dayTimes(Store store, JsonObject employee, String date) {
        String[] times = new String[2];
        long first = Long.MAX_VALUE;
        long last = 0;
        for (JsonObject serve : store.table("serves")) {
            if (!String.valueOf(Json.str(employee, "employeeId")).equals(Json.str(serve, "userId"))
                    && !String.valueOf(Json.str(employee, "npk")).equals(Json.str(serve, "npk"))) {
                continue;
            }
            String zone = Json.str(serve, "timezone");
            TimeZone timeZone = zone == null || zone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT" + zone);
            long on = serve.get("serveOnTime").getAsLong();
            if (!format("dd-MM-yyyy", timeZone, on).equals(date)) {
                continue;
            }
            if (on < first) {
                first = on;
                times[0] = format("yyyy-MM-dd HH:mm:ss", timeZone, on);
            }
            long off = serve.get("serveOffTime").getAsLong();
            if (off > last) {
                last = off;
                times[1] = format("yyyy-MM-dd HH:mm:ss", timeZone, off);
            }
        }
        return times;
    }

    private static String format(String pattern, TimeZone timeZone, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    /** The employee's running serves (by npk), newest first. */
    private Object findActive(Request request) {
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject serve : newestFirst(store.where("serves", "npk", request.field("npk")))) {
            if (isOpen(serve)) {
                open.add(serve);
            }
        }
        return Json.list(open);
    }

    /** The user's serves, newest first, one page of "row" rows when a row count is given. */
    private Object findByUser(Request request) {
        JsonObject body = request.json();
        return Json.list(page(newestFirst(store.where("serves", "userId", Json.str(body, "userId"))), body));
    }

    /** Serves matching every filter field the body carries (description: "1" project, "0" non-project). */
    private Object search(Request request) {
        JsonObject body = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject serve : newestFirst(store.table("serves"))) {
            boolean match = true;
            for (String field : new String[]{"userId", "npk", "directHead", "status", "servedId", "description"}) {
                String wanted = Json.str(body, field);
                if (wanted != null && !wanted.isEmpty() && !wanted.equalsIgnoreCase(Json.str(serve, field))) {
                    match = false;
                }
            }
            if (match) {
                found.add(serve);
            }
        }
        return Json.list(page(found, body));
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("serveOnTime").getAsLong(), a.get("serveOnTime").getAsLong());
            }
        });
        return sorted;
    }

    static List<JsonObject> page(List<JsonObject> rows, JsonObject body) {
        int row = body.has("row") ? body.get("row").getAsInt() : 0;
        int page = body.has("page") ? body.get("page").getAsInt() : 0;
        if (row <= 0) {
            return rows;
        }
        int from = Math.min(rows.size(), page * row);
        return rows.subList(from, Math.min(rows.size(), from + row));
    }

    /** Stores one timesheet of the user; the serve group, assignment and times are required. */
    private Object insertTimesheet(Request request) {
        JsonObject sheet = request.json();
        JsonObject response = new JsonObject();
        for (String field : new String[]{"userId", "serveGroupId", "assignmentName", "startTime", "endTime"}) {
            String value = Json.str(sheet, field);
            if (value == null || value.isEmpty()) {
                response.addProperty("result", false);
                response.addProperty("message", field + " is required");
                return response;
            }
        }
        if (Json.str(sheet, "startTime").compareTo(Json.str(sheet, "endTime")) >= 0) {
            response.addProperty("result", false);
            response.addProperty("message", "The end time must be after the start time");
            return response;
        }
        store.insert("timesheets", sheet);
        response.addProperty("result", true);
        response.addProperty("message", "Success");
        return response;
    }

    /** The user's timesheets, newest date first, ten a page. */
    private Object viewTimesheet(Request request) {
        JsonObject body = request.json();
        List<JsonObject> sheets = new ArrayList<>(store.where("timesheets", "userId", Json.str(body, "userId")));
        Collections.sort(sheets, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("timesheetDate").getAsLong(), a.get("timesheetDate").getAsLong());
            }
        });
        JsonObject paging = new JsonObject();
        paging.addProperty("row", 10);
        paging.add("page", body.get("page"));
        JsonObject response = new JsonObject();
        response.addProperty("result", true);
        response.addProperty("message", "Success");
        response.add("listTimesheet", Json.array(page(sheets, paging)));
        return response;
    }

    /** The employee's work schedule rows (by npk), each with its work location's name, place and radius. */
    private Object schedulePerUser(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject schedule : store.where("workSchedules", "npk", request.field("npk"))) {
            rows.add(withLocation(schedule));
        }
        return Json.list(rows);
    }

    /**
     * The employee's (by npk) schedule view (VwEmployeeSchedule) made from the stored work schedule
     * rows: one row per order number (1 Monday ... 7 Sunday), times as "yyyy-MM-dd HH:mm:ss.SSS",
     * the employee id being the third-party (ERP) id.
     */
    private Object employeeSchedule(Request request) {
        JsonObject employee = store.first("employees", "npk", String.valueOf(request.field("npk")));
        List<JsonObject> rows = new ArrayList<>();
        if (employee == null) {
            return Json.list(rows);
        }
        for (JsonObject schedule : store.where("workSchedules", "npk", Json.str(employee, "npk"))) {
            rows.add(scheduleRow(store, employee, schedule));
        }
        return Json.list(rows);
    }

    /** One schedule row as the app reads it (VwEmployeeSchedule), with its work location and that location's company. */
    static JsonObject scheduleRow(Store store, JsonObject employee, JsonObject schedule) {
        JsonObject location = store.first("workLocations", "workLocationId", Json.str(schedule, "workLocationId"));
        JsonObject row = new JsonObject();
        row.addProperty("employeeId", Json.str(employee, "employeeIdFromERP"));
        row.addProperty("npk", Json.str(employee, "npk"));
        row.addProperty("companyId", Json.str(employee, "companyId"));
        row.addProperty("name", Json.str(employee, "employeeName"));
        row.addProperty("groupCode", Json.str(schedule, "workScheduleName"));
        row.addProperty("orderNo", Json.str(schedule, "orderNo"));
        row.addProperty("startTime", timeOfDay(Json.str(schedule, "startTime")));
        row.addProperty("endTime", timeOfDay(Json.str(schedule, "endTime")));
        row.addProperty("breakStart1", timeOfDay(Json.str(schedule, "breakStartTime")));
        row.addProperty("breakEnd1", timeOfDay(Json.str(schedule, "breakEndTime")));
        row.addProperty("shiftDailyCode", Json.str(schedule, "workScheduleId"));
        row.addProperty("shceduleId", Json.str(schedule, "id"));
        row.addProperty("customerCode", Json.str(location, "companyId"));
        row.addProperty("customerName", Json.str(location, "companyName"));
        row.addProperty("worklocationCode", Json.str(schedule, "workLocationId"));
        row.addProperty("worklocationName", Json.str(location, "workLocationName"));
        row.addProperty("worklocationAddress", Json.str(location, "address"));
        return row;
    }

    private static String timeOfDay(String time) {
        return time == null || time.isEmpty() ? null : "1970-01-01 " + time + ":00.000";
    }

    /**
     * The work locations of the user's (by employee id) schedules, each once, as the app keeps them
     * (VwUserWorklocationMapping): site = work location, customer = the location's company.
     */
    private Object locationMappingOfUser(Request request) {
        List<JsonObject> rows = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonObject schedule : store.where("workSchedules", "userId", String.valueOf(request.query("userid")))) {
            JsonObject location = store.first("workLocations", "workLocationId", Json.str(schedule, "workLocationId"));
            if (location == null || seen.contains(Json.str(location, "workLocationId"))) {
                continue;
            }
            seen.add(Json.str(location, "workLocationId"));
            JsonObject row = new JsonObject();
            row.addProperty("siteId", Json.str(location, "workLocationId"));
            row.addProperty("customerId", Json.str(location, "companyId"));
            for (String field : new String[]{"latitude", "longitude", "maxRadius"}) {
                row.add(field, location.get(field));
            }
            rows.add(row);
        }
        return Json.list(rows);
    }

    JsonObject withLocation(JsonObject schedule) {
        JsonObject row = schedule.deepCopy();
        JsonObject location = store.first("workLocations", "workLocationId", Json.str(schedule, "workLocationId"));
        if (location != null) {
            for (String field : new String[]{"workLocationName", "address", "latitude", "longitude", "maxRadius"}) {
                row.add(field, location.get(field));
            }
        }
        return row;
    }
}
