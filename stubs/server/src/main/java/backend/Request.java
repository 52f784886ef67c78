package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One call to the backend replacement: headers, path variables, query and body. */
public class Request {

    private final HttpExchange exchange;
    private final Map<String, String> vars;
    private final Map<String, String> query = new HashMap<>();
    private final String body;

    Request(HttpExchange exchange, Map<String, String> vars, byte[] body) throws UnsupportedEncodingException {
        this.exchange = exchange;
        this.vars = vars;
        this.body = new String(body, StandardCharsets.UTF_8);
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String var(String name) {
        return vars.get(name);
    }

    public String query(String name) {
        return query.get(name);
    }

    public String body() {
        return body;
    }

    /** The JSON body as an object; an empty or non-object body gives an empty object. */
    public JsonObject json() {
        JsonElement element = body.trim().isEmpty() ? null : JsonParser.parseString(body);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    /** A string field of the JSON body, or null. */
    public String field(String name) {
        return Json.str(json(), name);
    }
}
