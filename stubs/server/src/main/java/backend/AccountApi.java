package backend;

import com.google.gson.JsonObject;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

/** Account endpoints: log in. */
public class AccountApi implements Backend.Api {

    /** The key the app checks the login token with (SecurityModuleRetrofitServiceImplementation). */
    static final String LOGIN_KEY = "JWT_SIGNING_KEY_PLACEHOLDER";

    private Store store;

    @Override
    public void register(Backend backend) {
        store = backend.store();
        backend.route("POST", "/security/login/mobile", this::loginMobile);
    }

    /** Employees log in with their user name or NPK and the MD5 of their password. */
    JsonObject employeeByLogin(String login) {
        JsonObject employee = store.first("employees", "username", login);
        return employee != null ? employee : store.first("employees", "npk", login);
    }

    private Object loginMobile(Request request) {
        JsonObject employee = employeeByLogin(request.field("username"));
        if (employee == null || !"true".equals(Json.str(employee, "active"))
                || !Json.str(employee, "password").equalsIgnoreCase(String.valueOf(request.field("password")))) {
            return Json.fail("Username atau password salah");
        }
        JsonObject profile = employee.deepCopy();
        profile.remove("password");
        String token = Jwts.builder().setSubject(profile.toString()).signWith(SignatureAlgorithm.HS256, LOGIN_KEY).compact();
        return Json.ok(token);
    }
}
