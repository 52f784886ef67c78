package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend replacement's data: named tables of JSON rows, in memory, first filled from the seed. */
public class Store {

    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private long nextId = 1000;

    Store(JsonObject seed) {
        for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
            List<JsonObject> rows = table(entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
        }
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** Stores a row, giving it a new "id" where it has none, and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        if (Json.str(row, "id") == null || Json.str(row, "id").isEmpty()) {
            row.addProperty("id", newId());
        }
        table(table).add(row);
        return row;
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Rows whose field equals the value (compared as text, ignoring case). */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            String own = Json.str(row, field);
            if (own != null && own.equalsIgnoreCase(value)) {
                found.add(row);
            }
        }
        return found;
    }

    public synchronized JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }
}
