package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend replacement (see Backend). Leave (O3) endpoints: leave types, city look-up, end dates, unavailable days, balances, and the
 * requests an employee files, cancels, and the direct head approves or rejects.
 * Request statuses: 5071 waiting, 5072 approved, 5073 rejected, 5074 cancelled, and 5075 waiting
 * for the direct head to name substitutes (the assignment area's list of them).
 * Also the direct head's other approvals: serves (1001 waiting, 1002 approved, 1003 rejected) and
 * attendance corrections (no status while waiting, 9001 approved, 9002 rejected).
 */
public class LeaveApi implements Backend.Api {

    static final String WAITING = "5071";
    static final String APPROVED = "5072";
    static final String REJECTED = "5073";
    static final String CANCELLED = "5074";
    static final String AWAITING_SUBSTITUTE = "5075";

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("GET", "/attendance/bpi/search/Leavetypeconfiguration/formobile", this::leaveTypes);
        backend.route("POST", "/attendance/bpi/search/leave/location/autocoomplete", this::cities);
        backend.route("POST", "/attendance/get/leave/enddate", this::endDate);
        backend.route("POST", "/attendance/o3/view/leave", this::unavailableDays);
        backend.route("POST", "/attendance/view/leave/balance", this::balances);
        backend.route("POST", "/attendance/o3/request/insert", this::insert);
        backend.route("POST", "/attendance/o3/request/list", this::listWaiting);
        backend.route("POST", "/attendance/o3/request/listApproved", this::listDoneOfRequester);
        backend.route("POST", "/attendance/o3/request/list/done", this::listDoneOfHead);
        backend.route("POST", "/attendance/o3/request/approve", this::approve);
        backend.route("GET", "/download/cuti/{file}", this::photo);
        // Serve approval: the lists it answers are AttendanceApi's serve searches.
        backend.route("POST", "/serve/attendance/approval", this::approveServes);
        backend.route("POST", "/serve/attendance/approval/all", this::approveAllServes);
        backend.route("POST", "/attendance/List/AttendanceCorrection", this::correctionsToApprove);
        backend.route("POST", "/attendance/AttendaceApproval", this::approveCorrection);
    }

    private Object leaveTypes(Request request) {
        return Json.list(store.table("leaveTypes"));
    }

    /** Cities whose name contains the typed text. */
    private Object cities(Request request) {
        String typed = String.valueOf(request.field("cityname")).trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject city : store.table("leaveLocations")) {
            if (!typed.isEmpty() && Json.str(city, "cityname").toLowerCase().contains(typed)) {
                found.add(city);
            }
        }
        return Json.list(found);
    }

    /** The last day of a leave of the given working days from the start: weekends and holidays are not counted. */
    private Object endDate(Request request) {
        LocalDate day;
        int duration;
        try {
            day = LocalDate.parse(request.field("stardateleave"));
            duration = Integer.parseInt(request.field("duration").trim());
        } catch (Exception e) {
            return Json.fail("Tanggal mulai atau durasi tidak valid");
        }
        if (duration < 1) {
            return Json.fail("Durasi minimal 1 hari");
        }
        int counted = 0;
        while (true) {
            if (isWorkingDay(day) && ++counted == duration) {
                return Json.ok(day.toString());
            }
            day = day.plusDays(1);
        }
    }

    private boolean isWorkingDay(LocalDate day) {
        return day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY
                && store.first("holidays", "date", day.toString()) == null;
    }

    /** Holidays, and the days the employee already has leave requested or approved for. */
    private Object unavailableDays(Request request) {
        String npk = request.field("npk");
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject holiday : store.table("holidays")) {
            days.add(unavailable(npk, LocalDate.parse(Json.str(holiday, "date")), Json.str(holiday, "description")));
        }
        for (JsonObject leave : store.where("o3Requests", "npk", String.valueOf(npk))) {
            String status = Json.str(leave, "status");
            if (WAITING.equals(status) || APPROVED.equals(status)) {
                for (JsonElement detail : leave.getAsJsonArray("details")) {
                    days.add(unavailable(npk, LocalDate.parse(Json.str(detail.getAsJsonObject(), "o3DateText")), "Cuti: " + Json.str(leave, "requestName")));
                }
            }
        }
        return Json.list(days);
    }

    private static JsonObject unavailable(String npk, LocalDate day, String description) {
        JsonObject row = new JsonObject();
        row.addProperty("npk", npk);
        row.addProperty("dates", millis(day));
        row.addProperty("description", description);
        return row;
    }

    /** Each entitlement of the employee less the days of its approved requests. */
    private Object balances(Request request) {
        String npk = request.field("npk");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject entitlement : store.where("leaveEntitlements", "npk", String.valueOf(npk))) {
            JsonObject type = store.first("leaveTypes", "leavecutiid", Json.str(entitlement, "leaveType"));
            JsonObject row = new JsonObject();
            row.addProperty("id", Json.str(entitlement, "id"));
            row.addProperty("npk", npk);
            row.addProperty("leaveType", Json.str(entitlement, "leaveType"));
            row.addProperty("name", Json.str(type, "name"));
            row.addProperty("balanceInIserve", String.valueOf(balance(npk, Json.str(entitlement, "leaveType"))));
            row.addProperty("endDeductionDate", String.valueOf(millis(LocalDate.parse(Json.str(entitlement, "validUntil")))));
            rows.add(row);
        }
        return Json.list(rows);
    }

    /** The quota of the employee's entitlement to the type less the days already approved. */
    int balance(String npk, String leaveType) {
        int quota = 0;
        for (JsonObject entitlement : store.where("leaveEntitlements", "npk", npk)) {
            if (leaveType.equals(Json.str(entitlement, "leaveType"))) {
                quota += entitlement.get("quota").getAsInt();
            }
        }
        for (JsonObject leave : store.where("o3Requests", "npk", npk)) {
            if (APPROVED.equals(Json.str(leave, "status")) && leaveType.equals(Json.str(leave, "requestType"))) {
                quota -= leave.getAsJsonArray("details").size();
            }
        }
        return quota;
    }

    private Object insert(Request request) {
        JsonObject leave = request.json();
        JsonObject employee = store.first("employees", "npk", String.valueOf(Json.str(leave, "npk")));
        if (employee == null) {
            return Json.fail("Karyawan tidak ditemukan");
        }
        JsonObject type = store.first("leaveTypes", "leavecutiid", String.valueOf(Json.str(leave, "requestType")));
        if (type == null) {
            return Json.fail("Jenis cuti tidak ditemukan");
        }
        String head = Json.str(employee, "directHead");
        if (head == null || head.isEmpty()) {
            return Json.fail("Atasan langsung belum diatur");
        }
        JsonArray details = leave.has("details") && leave.get("details").isJsonArray() ? leave.getAsJsonArray("details") : new JsonArray();
        if (details.size() == 0) {
            return Json.fail("Tanggal cuti belum diisi");
        }
        // A leave given by start date and duration (neither quota nor hajj) is sent with its first
        // day: it takes each working day through the end date the end-date path gives.
        if (Json.str(leave, "stardateleave") != null && !type.get("isdeductquota").getAsBoolean() && !type.get("ishajj").getAsBoolean()) {
            JsonObject end = (JsonObject) endDate(request);
            if (!end.get("status").getAsBoolean()) {
                return end;
            }
            JsonObject first = details.get(0).getAsJsonObject();
            details = new JsonArray();
            for (LocalDate day = LocalDate.parse(Json.str(leave, "stardateleave")); !day.isAfter(LocalDate.parse(Json.str(end, "result"))); day = day.plusDays(1)) {
                if (isWorkingDay(day)) {
                    JsonObject detail = first.deepCopy();
                    detail.addProperty("o3date", millis(day));
                    details.add(detail);
                }
            }
            leave.add("details", details);
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            detail.addProperty("o3RequestDetailId", store.newId());
            detail.addProperty("o3DateText", day(detail.get("o3date").getAsLong()).toString());
        }
        if (type.get("isdeductquota").getAsBoolean()
                && details.size() > balance(Json.str(employee, "npk"), Json.str(type, "leavecutiid"))) {
            return Json.fail("Saldo cuti tidak mencukupi");
        }
        if (Json.str(leave, "o3RequestId") == null || store.first("o3Requests", "o3RequestId", Json.str(leave, "o3RequestId")) != null) {
            leave.addProperty("o3RequestId", store.newId());
        }
        String photo = Json.str(leave, "image");
        if (photo != null && !photo.isEmpty()) {
            String file = "cuti-" + store.newId();
            JsonObject stored = new JsonObject();
            stored.addProperty("file", file);
            stored.addProperty("data", photo);
            store.insert("leavePhotos", stored);
            leave.addProperty("image", file);
        }
        leave.remove("page");
        leave.remove("row");
        leave.addProperty("userId", Json.str(employee, "employeeId"));
        leave.addProperty("thirdEmployeeId", Json.str(employee, "employeeIdFromERP"));
        leave.addProperty("name", Json.str(employee, "employeeName"));
        leave.addProperty("supervisorId", head);
        leave.addProperty("supervisorName", Json.str(store.first("employees", "employeeId", head), "employeeName"));
        leave.addProperty("requestName", Json.str(type, "name"));
        leave.addProperty("status", WAITING);
        leave.addProperty("approveDate", 0);
        if (!leave.has("requestDate") || leave.get("requestDate").getAsLong() <= 0) {
            leave.addProperty("requestDate", System.currentTimeMillis());
        }
        store.insert("o3Requests", leave);
        return Json.ok(Json.str(leave, "o3RequestId"));
    }

    /**
     * Requests of the status asked, a page at a time. The requester's own list sends its
     * supervisorId; the direct head's lists (and the menu's count) send none, and get the requests
     * of that head's employees.
     */
    private Object listWaiting(Request request) {
        JsonObject filter = request.json();
        boolean own = filter.has("supervisorId");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject leave : store.table("o3Requests")) {
            if (Json.str(leave, "status").equals(Json.str(filter, "status")) && (own ? isRequester(leave, filter) : isHead(leave, filter))) {
                found.add(leave);
            }
        }
        return page(found, filter);
    }

    /** The requester's finished requests: approved, rejected or cancelled. */
    private Object listDoneOfRequester(Request request) {
        JsonObject filter = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject leave : store.table("o3Requests")) {
            if (!WAITING.equals(Json.str(leave, "status")) && isRequester(leave, filter)) {
                found.add(leave);
            }
        }
        return page(found, filter);
    }

    /** The requests the direct head has approved or rejected. */
    private Object listDoneOfHead(Request request) {
        JsonObject filter = request.json();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject leave : store.table("o3Requests")) {
            String status = Json.str(leave, "status");
            if ((APPROVED.equals(status) || REJECTED.equals(status)) && isHead(leave, filter)) {
                found.add(leave);
            }
        }
        return page(found, filter);
    }

    private static boolean isRequester(JsonObject leave, JsonObject filter) {
        String npk = Json.str(filter, "npk");
        return npk != null && npk.equals(Json.str(leave, "npk"));
    }

    private boolean isHead(JsonObject leave, JsonObject filter) {
        String head = Json.str(filter, "userId");
        if (head == null) {
            head = Json.str(store.first("employees", "npk", String.valueOf(Json.str(filter, "npk"))), "employeeId");
        }
        return head != null && head.equals(Json.str(leave, "supervisorId"));
    }

    /** Newest first, one page of "row" rows (all when row is 0). */
    private static Object page(List<JsonObject> found, JsonObject filter) {
        found.sort(Comparator.comparingLong((JsonObject leave) -> leave.get("requestDate").getAsLong()).reversed());
        int row = filter.has("row") ? filter.get("row").getAsInt() : 0;
        int page = filter.has("page") ? filter.get("page").getAsInt() : 0;
        if (row <= 0) {
            return Json.list(found);
        }
        int from = Math.min(found.size(), page * row);
        return Json.list(new ArrayList<>(found.subList(from, Math.min(found.size(), from + row))));
    }

    /**
     * Approve (5072) or reject (5073) by the requester's direct head, or cancel (5074) by the
     * requester; the USERNAME header names who acts, by NPK. Only a waiting request (or one waiting
     * for substitutes) changes; an approval turns the days given substitutes into substitute
     * assignments (AssignmentApi).
     */
    private Object approve(Request request) {
        JsonObject decision = request.json();
        JsonObject leave = store.first("o3Requests", "o3RequestId", String.valueOf(Json.str(decision, "o3RequestId")));
        if (leave == null) {
            return Json.fail("Pengajuan tidak ditemukan");
        }
        if (!WAITING.equals(Json.str(leave, "status")) && !AWAITING_SUBSTITUTE.equals(Json.str(leave, "status"))) {
            return Json.fail("Pengajuan sudah diproses");
        }
        JsonObject actor = AccountApi.employee(store, request.header("USERNAME"));
        String actorId = Json.str(actor, "employeeId");
        String status = Json.str(decision, "status");
        if (CANCELLED.equals(status)) {
            if (!Json.str(leave, "npk").equals(Json.str(actor, "npk"))) {
                return Json.fail("Hanya pemohon yang dapat membatalkan");
            }
        } else if (APPROVED.equals(status) || REJECTED.equals(status)) {
            if (actorId == null || !actorId.equals(Json.str(leave, "supervisorId"))) {
                return Json.fail("Hanya atasan langsung yang dapat menyetujui");
            }
            String remark = Json.str(decision, "remarkApproval");
            if (remark == null || remark.trim().isEmpty()) {
                return Json.fail("Catatan wajib diisi");
            }
            JsonObject type = store.first("leaveTypes", "leavecutiid", Json.str(leave, "requestType"));
            if (APPROVED.equals(status) && type.get("isdeductquota").getAsBoolean()
                    && leave.getAsJsonArray("details").size() > balance(Json.str(leave, "npk"), Json.str(leave, "requestType"))) {
                return Json.fail("Saldo cuti tidak mencukupi");
            }
        } else {
            return Json.fail("Status tidak dikenal");
        }
        leave.addProperty("status", status);
        leave.addProperty("remarkApproval", Json.str(decision, "remarkApproval"));
        leave.addProperty("approveDate", System.currentTimeMillis());
        if (APPROVED.equals(status)) {
            AssignmentApi.substitutes(store, leave, decision, request.header("USERNAME"));
        }
        return Json.ok(Json.str(leave, "o3RequestId"));
    }

    /**
     * Serves of the status asked (1001 waiting) whose employees report to the direct head given by
     * NPK; description "0" asks for non-project serves, "1" for project ones, none for both.
     */
    private List<JsonObject> servesOf(JsonObject filter) {
        String head = Json.str(filter, "directHead");
        String project = Json.str(filter, "description");
        String status = Json.str(filter, "status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject serve : store.table("serves")) {
            if (head != null && head.equals(Json.str(serve, "directHead"))
                    && (status == null || status.equals(Json.str(serve, "status")))
                    && (project == null || project.equals(Json.str(serve, "description")))) {
                found.add(serve);
            }
        }
        return found;
    }

    /** Approves (1002) or rejects (1003) the listed serves, each still waiting (1001). */
    private Object approveServes(Request request) {
        JsonArray decisions = JsonParser.parseString(request.body()).getAsJsonArray();
        List<JsonObject> serves = new ArrayList<>();
        for (JsonElement element : decisions) {
            JsonObject serve = store.first("serves", "servedId", String.valueOf(Json.str(element.getAsJsonObject(), "servedId")));
            String status = Json.str(element.getAsJsonObject(), "status");
            if (serve == null || !"1001".equals(Json.str(serve, "status"))) {
                return Json.fail("Data serve tidak ditemukan atau sudah diproses");
            }
            if (!"1002".equals(status) && !"1003".equals(status)) {
                return Json.fail("Status tidak dikenal");
            }
            serves.add(serve);
        }
        for (int i = 0; i < serves.size(); i++) {
            JsonObject decision = decisions.get(i).getAsJsonObject();
            serves.get(i).addProperty("status", Json.str(decision, "status"));
            serves.get(i).addProperty("approvalRemark", Json.str(decision, "approvalRemark"));
        }
        return Json.ok(serves.size() + " data");
    }

    /** Gives every waiting serve of the direct head (and of the project kind asked) the status sent. */
    private Object approveAllServes(Request request) {
        JsonObject decision = request.json();
        String status = Json.str(decision, "status");
        if (!"1002".equals(status) && !"1003".equals(status)) {
            return Json.fail("Status tidak dikenal");
        }
        decision.addProperty("status", "1001");
        List<JsonObject> serves = servesOf(decision);
        for (JsonObject serve : serves) {
            serve.addProperty("status", status);
            serve.addProperty("approvalRemark", "1002".equals(status) ? "Approved" : "Not Approved");
        }
        return Json.ok(serves.size() + " data");
    }

    /** Attendance corrections still undecided, for the direct head whose employee id is sent. */
    private Object correctionsToApprove(Request request) {
        String head = request.field("supervisorid");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject correction : store.table("attendanceCorrections")) {
            if (head != null && head.equals(Json.str(correction, "supervisorid")) && Json.str(correction, "status") == null) {
                found.add(correction);
            }
        }
        return Json.list(found);
    }

    /** Approves (9001) or rejects (9002) an undecided correction. */
    private Object approveCorrection(Request request) {
        String status = request.field("status");
        JsonObject correction = store.first("attendanceCorrections", "id", String.valueOf(request.field("koreksiid")));
        if (correction == null || Json.str(correction, "status") != null) {
            return Json.fail("Koreksi tidak ditemukan atau sudah diproses");
        }
        if (!"9001".equals(status) && !"9002".equals(status)) {
            return Json.fail("Status tidak dikenal");
        }
        correction.addProperty("status", status);
        correction.addProperty("approveDate", System.currentTimeMillis());
        return Json.ok(Json.str(correction, "id"));
    }

    /** The photo attached to a leave request, by the name the request carries (the app adds ".1"). */
    private Object photo(Request request) {
        String file = request.var("file").replaceAll("\\.1$", "");
        JsonObject stored = store.first("leavePhotos", "file", file);
        return stored == null ? Json.fail("File tidak ditemukan") : Base64.getMimeDecoder().decode(Json.str(stored, "data"));
    }

    static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
