package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Part of the backend replacement (see Backend). Patrols (visit 5203, activity report 5204, special 5205): the scanned place, checklist, photo
 * and time, stored per officer and listed back to that officer, newest first.
 */
public class PatrolApi implements Backend.Api {

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/patroli/insert", this::insert);
        backend.route("POST", "/patroli/view", this::list);
        backend.route("GET", "/download/patroli/image/{file}", this::image);
    }

    static String typeName(String type) {
        switch (String.valueOf(type)) {
            case "5203":
                return "Patroli Kunjungan";
            case "5204":
                return "Laporan Kegiatan";
            default:
                return "Patroli Khusus";
        }
    }

    /** The officer (body npk, else the USERNAME header) files a patrol; its photo is kept by name. */
    private Object insert(Request request) {
        JsonObject patrol = request.json();
        JsonObject officer = AccountApi.employee(store, Json.str(patrol, "npk"));
        if (officer == null) {
            officer = AccountApi.employee(store, request.header("USERNAME"));
        }
        if (officer == null) {
            return Json.fail("Petugas tidak ditemukan");
        }
        String id = store.newId();
        patrol.addProperty("id", id);
        patrol.addProperty("npk", Json.str(officer, "npk"));
        patrol.addProperty("employeeId", Json.str(officer, "employeeId"));
        patrol.addProperty("checkerName", Json.str(officer, "employeeName"));
        patrol.addProperty("patroliTypeName", typeName(Json.str(patrol, "patroliType")));
        String image = Json.str(patrol, "patroliImage");
        if (image != null && !image.isEmpty()) {
            JsonObject photo = new JsonObject();
            photo.addProperty("name", "patroli-" + id);
            photo.addProperty("base64", image);
            store.insert("patrolImages", photo);
            patrol.addProperty("patroliImage", "patroli-" + id);
        }
        store.insert("patrols", patrol);
        return Json.ok(id);
    }

    /** A patrol's photo, by the name the patrol carries (the app adds ".1"). */
    private Object image(Request request) {
        JsonObject photo = store.first("patrolImages", "name", request.var("file").replaceAll("\\.1$", ""));
        return photo == null ? Json.fail("File tidak ditemukan") : Base64.getMimeDecoder().decode(Json.str(photo, "base64"));
    }

    /** The officer's patrols (body userId, else the USERNAME header), newest first, a page at a time. */
    private Object list(Request request) {
        JsonObject body = request.json();
        JsonObject officer = AccountApi.employee(store, Json.str(body, "userId"));
        if (officer == null) {
            officer = AccountApi.employee(store, request.header("USERNAME"));
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject patrol : store.table("patrols")) {
            if (officer != null && Json.str(officer, "employeeId").equals(Json.str(patrol, "employeeId"))) {
                found.add(0, patrol);
            }
        }
        int row = body.has("row") ? body.get("row").getAsInt() : 0;
        int page = body.has("pages") ? body.get("pages").getAsInt() : 0;
        if (row > 0) {
            int from = Math.min(found.size(), page * row);
            found = new ArrayList<>(found.subList(from, Math.min(found.size(), from + row)));
        }
        return Json.list(found);
    }
}
