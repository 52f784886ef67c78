package backend;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

/**
 * Part of the backend replacement (see Backend). Account endpoints: log in, register, activate, forgot password, the session's configuration check and its global types.
 * An employee's account lives on its master data row: username, password (MD5) and active. An
 * employee is registered once it has a password, and may log in once activated.
 */
public class AccountApi implements Backend.Api {

    /** The key the app checks the login token with (SecurityModuleRetrofitServiceImplementation). */
    static final String LOGIN_KEY = "JWT_SIGNING_KEY_PLACEHOLDER";

    private final SecureRandom random = new SecureRandom();
    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/security/login/mobile", this::loginMobile);
        backend.route("GET", "/user/search/employee", this::searchEmployee);
        backend.route("POST", "/master/data/employee/find/one/all", this::findEmployee);
        backend.route("POST", "/user/mobile/register", this::registerUser);
        backend.route("GET", "/user/getuserprofiles", this::userProfile);
        backend.route("POST", "/user/activation", this::activate);
        backend.route("POST", "/user/forgotpassword/check", this::forgotCheck);
        backend.route("POST", "/user/forgotpassword/save", this::forgotSave);
        backend.route("GET", "/configuration/mobile/update/latest", this::latestConfiguration);
        backend.route("POST", "/configuration/mobile/globaltype/search", this::globalTypes);
    }

    /** Employees log in with their user name or NPK and the MD5 of their password. */
    JsonObject employeeByLogin(String login) {
        JsonObject employee = store.first("employees", "username", login);
        return employee != null ? employee : store.first("employees", "npk", login);
    }

    /**
     * The employee any of the app's ids names, or null: the employee id (staff_id, VwUserProfiles
     * employeeId), the NPK (profile_npk, the USERNAME header of most calls), the user name
     * (VwUserProfiles id) or the ERP id (thirdEmployeeId). Every area looks people up here.
     */
    static JsonObject employee(Store store, String anyId) {
        if (anyId == null || anyId.isEmpty()) {
            return null;
        }
        for (String field : new String[]{"employeeId", "npk", "username", "employeeIdFromERP"}) {
            JsonObject found = store.first("employees", field, anyId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static boolean registered(JsonObject employee) {
        return employee != null && Json.str(employee, "password") != null && !Json.str(employee, "password").isEmpty();
    }

    /** The employee's data as the app reads it (MDEmployeeTemplate): the row without its password. */
    static JsonObject template(JsonObject employee) {
        JsonObject profile = employee.deepCopy();
        profile.remove("password");
        return profile;
    }

    static String token(JsonObject employee) {
        return Jwts.builder().setSubject(template(employee).toString()).signWith(SignatureAlgorithm.HS256, LOGIN_KEY).compact();
    }

    /**
     * Two callers share this path: SecurityModuleRetrofitService (no USERNAME header) reads a signed
     * token in the envelope; SecurityModuleService (USERNAME header) reads a UserLoginResponseDTO.
     */
    private Object loginMobile(Request request) {
        String login = request.field("username");
        JsonObject employee = employeeByLogin(login);
        String failure = null;
        if (login == null || login.trim().isEmpty()) {
            failure = "Username dan password harus diisi";
        } else if (employee == null || !"true".equals(Json.str(employee, "active"))
                || !Json.str(employee, "password").equalsIgnoreCase(String.valueOf(request.field("password")))) {
            failure = "Username atau password salah";
        }
        if (request.header("USERNAME") != null) {
            JsonObject response = new JsonObject();
            response.addProperty("result", failure == null);
            response.addProperty("message", failure == null ? "Success" : failure);
            if (failure == null) {
                response.addProperty("id", Json.str(employee, "username"));
                response.addProperty("npk", Json.str(employee, "npk"));
                response.addProperty("name", Json.str(employee, "employeeName"));
                response.addProperty("email", Json.str(employee, "email"));
                response.addProperty("department", Json.str(employee, "departmentName"));
                response.addProperty("role", store.first("employees", "directHead", Json.str(employee, "employeeId")) != null ? "head" : "staff");
                response.addProperty("thirdPartyEmployeeId", Json.str(employee, "employeeIdFromERP"));
                response.addProperty("companyId", Json.str(employee, "companyId"));
                response.addProperty("companyName", Json.str(employee, "companyName"));
                response.addProperty("siteId", Json.str(employee, "siteId"));
                response.addProperty("siteName", Json.str(employee, "siteName"));
            }
            return response;
        }
        return failure == null ? Json.ok(token(employee)) : Json.fail(failure);
    }

    /** A user's profile (VwUserProfiles); its id is the user name, the app's user id. */
    static JsonObject profile(JsonObject employee) {
        JsonObject profile = new JsonObject();
        profile.addProperty("id", Json.str(employee, "username"));
        profile.addProperty("username", Json.str(employee, "username"));
        profile.addProperty("name", Json.str(employee, "employeeName"));
        profile.addProperty("employeeId", Json.str(employee, "employeeId"));
        profile.addProperty("thirdEmployeeId", Json.str(employee, "employeeIdFromERP"));
        profile.addProperty("email", Json.str(employee, "email"));
        profile.addProperty("birthday", Json.str(employee, "birthDate"));
        profile.addProperty("companyId", Json.str(employee, "companyId"));
        profile.addProperty("companyName", Json.str(employee, "companyName"));
        profile.addProperty("siteId", Json.str(employee, "siteId"));
        profile.addProperty("siteName", Json.str(employee, "siteName"));
        profile.addProperty("supervisorId", Json.str(employee, "directHead"));
        profile.addProperty("supervisorName", Json.str(employee, "directHeadName"));
        return profile;
    }

    /** Registered users whose NPK or user name starts with the filter, or whose name holds it. */
    private Object searchEmployee(Request request) {
        String filter = request.query("filter") == null ? "" : request.query("filter").trim().toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject employee : store.table("employees")) {
            if (registered(employee) && (lower(employee, "npk").startsWith(filter)
                    || lower(employee, "username").startsWith(filter) || lower(employee, "employeeName").contains(filter))) {
                found.add(profile(employee));
            }
        }
        return Json.list(found);
    }

    private static String lower(JsonObject row, String field) {
        String value = Json.str(row, field);
        return value == null ? "" : value.toLowerCase();
    }

    /** The master data of the employee with the NPK sent; an unknown NPK gives no result. */
    private Object findEmployee(Request request) {
        JsonObject employee = store.first("employees", "npk", request.field("npk"));
        return Json.ok(employee == null ? null : template(employee));
    }

    /** Failures carry a UserRegisterResponse whose message the app shows. */
    private static JsonObject registerFailure(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("result", false);
        result.addProperty("message", message);
        return Json.envelope(false, message, result);
    }

    /**
     * Registers the employee's account (not active yet) and issues the activation code the user
     * receives by email (kept in activationCodes).
     */
    private Object registerUser(Request request) {
        JsonObject body = request.json();
        JsonObject data = body.has("employeeData") && body.get("employeeData").isJsonObject() ? body.getAsJsonObject("employeeData") : new JsonObject();
        JsonObject employee = store.first("employees", "npk", Json.str(data, "npk"));
        String username = Json.str(body, "username");
        JsonObject owner = username == null ? null : store.first("employees", "username", username);
        if (employee == null) {
            return registerFailure("Data pegawai tidak ditemukan");
        } else if (registered(employee)) {
            return registerFailure("NPK pegawai sudah terdaftar");
        } else if (username == null || username.trim().isEmpty() || Json.str(body, "password") == null) {
            return registerFailure("Username dan password harus diisi");
        } else if (owner != null && owner != employee) {
            return registerFailure("Username sudah dipakai");
        }
        employee.addProperty("username", username);
        employee.addProperty("password", Json.str(body, "password"));
        for (String field : new String[]{"phoneNumber", "address", "imei", "device", "operator", "fcmKey"}) {
            employee.addProperty(field, Json.str(body, field));
        }
        employee.addProperty("active", "false");
        if (Json.str(body, "profilePicture") != null) {
            JsonObject picture = new JsonObject();
            picture.addProperty("npk", Json.str(employee, "npk"));
            picture.addProperty("image", Json.str(body, "profilePicture"));
            store.insert("profilePictures", picture);
        }
        for (JsonObject old : store.where("activationCodes", "username", username)) {
            old.addProperty("used", true);
        }
        JsonObject code = new JsonObject();
        code.addProperty("username", username);
        code.addProperty("npk", Json.str(employee, "npk"));
        code.addProperty("sentTo", Json.str(employee, "email"));
        code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        code.addProperty("used", false);
        store.insert("activationCodes", code);

        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("approved", false);
        result.addProperty("message", "Kode aktivasi dikirim ke " + Json.str(employee, "email"));
        result.addProperty("id", username);
        result.addProperty("npk", Json.str(employee, "npk"));
        result.addProperty("name", Json.str(employee, "employeeName"));
        result.addProperty("email", Json.str(employee, "email"));
        result.addProperty("department", Json.str(employee, "departmentName"));
        return Json.ok(result);
    }

    /** The profile of a registered user, looked up by user name (VerifyActivity) or employee id (the staff_id of UserProfileDataService). */
    private Object userProfile(Request request) {
        JsonObject employee = employee(store, request.query("userId"));
        return registered(employee) ? Json.ok(profile(employee)) : Json.fail("User tidak ditemukan");
    }

    /** Activates the account with the last code issued to it and the password registered. */
    private Object activate(Request request) {
        String username = request.field("username");
        JsonObject employee = store.first("employees", "username", username);
        JsonObject code = null;
        for (JsonObject issued : store.where("activationCodes", "username", username)) {
            if (!issued.get("used").getAsBoolean()) {
                code = issued;
            }
        }
        if (!registered(employee)) {
            return Json.fail("User tidak ditemukan");
        } else if ("true".equals(Json.str(employee, "active"))) {
            return Json.fail("Akun sudah aktif");
        } else if (code == null || !Json.str(code, "code").equals(request.field("activationCode"))) {
            return Json.fail("Kode aktivasi salah");
        } else if (!Json.str(employee, "password").equalsIgnoreCase(String.valueOf(request.field("password")))) {
            return Json.fail("Password salah");
        }
        code.addProperty("used", true);
        employee.addProperty("active", "true");
        JsonObject response = Json.ok(template(employee));
        response.addProperty("token", token(employee));
        return response;
    }

    /** The app sends the NPK as employeeId, with the birth date (yyyy-MM-dd) and email. */
    private Object forgotCheck(Request request) {
        JsonObject body = request.json();
        JsonObject employee = store.first("employees", "npk", Json.str(body, "employeeId"));
        if (!registered(employee) || !String.valueOf(Json.str(employee, "birthDate")).equals(Json.str(body, "birthday"))
                || !String.valueOf(Json.str(employee, "email")).equalsIgnoreCase(Json.str(body, "email"))) {
            return Json.fail("NPK, tanggal lahir atau email tidak sesuai");
        }
        return Json.ok(profile(employee));
    }

    private Object forgotSave(Request request) {
        JsonObject employee = store.first("employees", "username", request.field("userId"));
        String password = request.field("newPassword");
        if (!registered(employee)) {
            return Json.fail("User tidak ditemukan");
        } else if (password == null || password.isEmpty()) {
            return Json.fail("Password baru harus diisi");
        }
        employee.addProperty("password", password);
        JsonObject result = new JsonObject();
        result.addProperty("userId", request.field("userId"));
        return Json.envelope(true, "Password berhasil diganti", result);
    }

    /**
     * The latest global type version (LatestConfigurationResponse); without one the app's session
     * can't go on.
     */
    private Object latestConfiguration(Request request) {
        List<JsonObject> versions = store.table("globalTypeVersions");
        JsonObject response = new JsonObject();
        response.addProperty("result", !versions.isEmpty());
        response.addProperty("message", versions.isEmpty() ? "Konfigurasi tidak tersedia" : "Success");
        if (!versions.isEmpty()) {
            JsonObject version = new JsonObject();
            version.addProperty("id", Json.str(versions.get(versions.size() - 1), "id"));
            response.add("globalTypeVersion", version);
        }
        return response;
    }

    /** The global types of the module the request names (GlobalTypeResponse). */
    private Object globalTypes(Request request) {
        List<JsonObject> types = store.where("globalTypes", "modulId", request.field("modulId"));
        JsonObject response = new JsonObject();
        response.addProperty("result", true);
        response.addProperty("message", "Success");
        response.add("globalType", Json.array(types));
        return response;
    }
}
