package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;

/** The app's response envelope ({status, description, result}) and small JSON readers. */
public final class Json {

    private Json() {
    }

    public static JsonObject ok(Object result) {
        return envelope(true, "Success", result);
    }

    public static JsonObject fail(String description) {
        return envelope(false, description, null);
    }

    /** Lists always carry an array, never null. */
    public static JsonObject list(Collection<?> rows) {
        return ok(rows);
    }

    public static JsonObject envelope(boolean status, String description, Object result) {
        JsonObject response = new JsonObject();
        response.addProperty("status", status);
        response.addProperty("description", description);
        response.add("result", Backend.GSON.toJsonTree(result));
        return response;
    }

    public static String str(JsonObject object, String name) {
        JsonElement value = object == null ? null : object.get(name);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static JsonArray array(Collection<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }
}
