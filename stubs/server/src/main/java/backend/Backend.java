package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the app's backend, which can't be had: the JDK's HTTP server on 127.0.0.1, the
 * paths, verbs and JSON shapes of the app's Retrofit interfaces, data kept in memory (seeded from
 * seed.json beside this folder) and the real work done on it. Each area of the API is an {@link Api}
 * registered below.
 */
public class Backend {

    public static final int PORT = 30120;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Api {
        void register(Backend backend);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + PORT);
    }

    public static Backend start(int port) throws IOException {
        return new Backend(port);
    }

    private Backend(int port) throws IOException {
        store = new Store(loadSeed());
        for (Api api : new Api[]{
                new AccountApi(),
                new NewsApi(),
                new AttendanceApi(),
                new OvertimeApi(),
                new AssignmentApi(),
                new PatrolApi(),
                new LeaveApi(),
                new MonitorApi(),
        }) {
            api.register(this);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    /** Registers a handler; path segments written {name} match any value, read with Request.var. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private static JsonObject loadSeed() throws IOException {
        File file = new File(System.getProperty("backend.seed", "stubs/server/seed.json"));
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Request request = null;
            Route found = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(exchange.getRequestMethod(), path);
                if (vars != null) {
                    request = new Request(exchange, vars, readAll(exchange.getRequestBody()));
                    found = route;
                    break;
                }
            }
            if (found == null) {
                send(exchange, 404, "application/json", ("{\"status\":false,\"description\":\"No endpoint " + path + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (store) {
                result = found.handler.handle(request);
            }
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
            } else {
                send(exchange, 200, "application/json", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", GSON.toJson(Json.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = path.replaceAll("^/+|/+$", "").split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String path) throws IOException {
            String[] given = path.replaceAll("^/+|/+$", "").split("/");
            if (!this.method.equals(method) || given.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String value = URLDecoder.decode(given[i], "UTF-8");
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), value);
                } else if (!parts[i].equalsIgnoreCase(value)) {
                    return null;
                }
            }
            return vars;
        }
    }
}
