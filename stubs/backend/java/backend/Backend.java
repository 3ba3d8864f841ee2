/*
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server (the JDK's HttpServer and
 * Gson) on this machine, serving the data of one app from a JSON file that it reads and updates. Each module's
 * calls are registered by its own *Api class; a call's path is the app's ApiClient method name.
 * Run: java backend.Backend <data.json> [port]; the port defaults to the one in the app's base_url setting.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final File dataFile;
    private final JsonObject data;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final HttpServer server;

    private Backend(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        CoreApi.register(this);
        EstoreApi.register(this);
        AccountApi.register(this);
        SmallModulesApi.register(this);
        MiscApi.register(this);
        FoodApi.register(this);
        ContactApi.register(this);
        ListingsApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] reply;
            int code = 200;
            try {
                Handler handler = routes.get(exchange.getRequestURI().getPath());
                if (handler == null) {
                    code = 404;
                    reply = "{}".getBytes(StandardCharsets.UTF_8);
                } else {
                    Object result;
                    Request request = new Request(this, exchange);
                    synchronized (this) {
                        result = handler.handle(request);
                    }
                    reply = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                code = 500;
                reply = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** Starts a server on 127.0.0.1:port that serves and updates dataFile. */
    public static Backend start(int port, File dataFile) throws IOException {
        return new Backend(port, dataFile);
    }

    /** The port of a base URL such as the app's base_url setting. */
    public static int portOf(String baseUrl) {
        int port = URI.create(baseUrl).getPort();
        return port > 0 ? port : 80;
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public JsonObject data() {
        return data;
    }

    public synchronized void save() {
        try {
            Files.write(dataFile.toPath(), GSON.toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level object of the data, created when absent. */
    public JsonObject section(String key) {
        return child(data, key);
    }

    /** An array member of o, created when absent. */
    public static JsonArray array(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    /** An object member of o, created when absent. */
    public static JsonObject child(JsonObject o, String key) {
        if (!o.has(key)) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    /** The items whose category_id is categoryId. */
    public static JsonArray byCategory(JsonArray items, String categoryId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("category_id").getAsString().equals(categoryId)) {
                found.add(e);
            }
        }
        return found;
    }

    /** The next number of the named counter, kept in the data. */
    public int nextId(String counter) {
        JsonObject counters = section("counters");
        int next = counters.has(counter) ? counters.get(counter).getAsInt() + 1 : 1;
        counters.addProperty(counter, next);
        return next;
    }

    public static JsonObject ok(Object info) {
        JsonObject reply = ok();
        reply.add("info", info instanceof JsonElement ? (JsonElement) info : GSON.toJsonTree(info));
        return reply;
    }

    public static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "1");
        return reply;
    }

    public static JsonObject fail(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", "0");
        reply.addProperty("error", error);
        return reply;
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/backend/sample-app.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : portOf(baseUrlSetting());
        start(port, file);
        System.out.println("backend on 127.0.0.1:" + port + " serving " + file);
    }

    /** The app's base_url setting, from its resources (or the base_url system property). */
    static String baseUrlSetting() throws IOException {
        String property = System.getProperty("base_url");
        if (property != null) {
            return property;
        }
        String xml = new String(Files.readAllBytes(new File("src/main/res/values/settings.xml").toPath()),
                StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"base_url\"[^>]*>([^<]+)<").matcher(xml);
        if (!m.find()) {
            throw new IllegalStateException("no base_url setting");
        }
        return m.group(1);
    }
}
