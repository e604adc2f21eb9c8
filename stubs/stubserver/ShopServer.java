// Stand-in for the shop's API server (the app's backend, not available here): answers GET /api?r=ROUTE&...&sign=...
// from a JSON data file, with the envelope {"status","msg","data"}.
package stubserver;

import com.dtk.lib_net.sign.ParamsSigner;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import stubserver.routes.CategoryRoutes;
import stubserver.routes.DdqRoutes;
import stubserver.routes.DetailRoutes;
import stubserver.routes.HomeRoutes;
import stubserver.routes.NineRoutes;
import stubserver.routes.PersonalRoutes;

public class ShopServer {
    public static final int STATUS_BAD_SIGN = 10001;
    public static final int STATUS_UNKNOWN_ROUTE = 10404;
    public static final int STATUS_SERVER_ERROR = 10500;

    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer server;

    public ShopServer(String json) {
        data = new JsonParser().parse(json).getAsJsonObject();
        DetailRoutes.register(this);
        CategoryRoutes.register(this);
        DdqRoutes.register(this);
        HomeRoutes.register(this);
        NineRoutes.register(this);
        PersonalRoutes.register(this);
    }

    public void register(String r, Route route) {
        routes.put(r, route);
    }

    /** Starts on 127.0.0.1 at {@code port} (0 = a free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject envelope;
        synchronized (data) {
            envelope = answer(query(exchange.getRequestURI().getRawQuery()));
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null || !sign.equals(ParamsSigner.sign(params))) {
            return envelope(STATUS_BAD_SIGN, "sign error", null);
        }
        Route route = routes.get(params.get("r"));
        if (route == null) {
            return envelope(STATUS_UNKNOWN_ROUTE, "unknown route: " + params.get("r"), null);
        }
        try {
            Object result = route.handle(params, data);
            return envelope(0, "ok", result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result));
        } catch (ApiException e) {
            return envelope(e.getStatus(), e.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(STATUS_SERVER_ERROR, String.valueOf(e), null);
        }
    }

    private static JsonObject envelope(int status, String msg, JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("data", payload);
        return o;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    /** The int parameter {@code key}, or {@code def} when absent or not a number. */
    public static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The signed-in user that the request's "token" picks from data "users", or null. */
    public static JsonObject user(Map<String, String> params, JsonObject data) {
        String token = params.get("token");
        if (token == null || !data.has("users")) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("token") && token.equals(u.get("token").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** Args: data file path, port. */
    public static void main(String[] args) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        ShopServer s = new ShopServer(json);
        int port = s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Shop stand-in server on http://127.0.0.1:" + port + "/");
    }
}
