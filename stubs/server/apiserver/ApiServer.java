/*
 * Stand-in for the app's API server (not to be had here): a JDK HTTP server on this machine, at
 * the port of the app's base_url setting, with one handler per endpoint the app calls. Its state
 * lives in memory, seeded from data.json beside this folder; every answer is computed from the
 * request and that state.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    public static final int PORT = 8765;
    public static final String BASE = "http://localhost:" + PORT + "/";
    private static HttpServer server;
    private static JSONObject state;

    private interface Endpoint {
        JSONObject answer(Map<String, String> request) throws JSONException;
    }

    /**
     * Starts the server unless it runs already, and seeds its state anew from data.json.
     */
    public static synchronized void start() throws IOException, JSONException {
        state = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        handle("authentication", ApiServer::authentication);
        handle("register", ApiServer::register);
        handle("ArrayImage", request -> {
            JSONArray images = new JSONArray();
            JSONArray seeded = state.getJSONArray("images");
            for (int i = 0; i < seeded.length(); i++) {
                images.put(new JSONObject().put("image", BASE + seeded.getJSONObject(i).getString("image")));
            }
            return ok("", images);
        });
        handle("userNotification", request -> ok("", state.getJSONArray("notifications")));
        handle("GetVideo", request -> ok("", state.getJSONObject("video").getString("code"))
                .put("data_text", state.getJSONObject("video").getString("text")));
        handle("HelpHostory", request -> listOf("helps", request, "No help messages yet"));
        handle("BalanceTransferHistory", request -> listOf("transfers", request, "No transfers yet"));
        handle("AddHelp", ApiServer::addHelp);
        handle("Balance", request -> {
            JSONObject user = user(request);
            return user == null ? fail("Unknown user")
                    : ok("", null).put("earning", user.getString("earning")).put("wallet", user.getString("wallet"));
        });
        handle("Group", ApiServer::group);
        handle("TaskApp", request -> {
            JSONObject app = state.getJSONObject("tasks").optJSONObject(request.get("task"));
            return app == null ? fail("No app for this task") : ok("", app);
        });
        handle("TaskInstall", ApiServer::taskInstall);
        server.createContext("/images/", ApiServer::image);
        server.start();
    }

    private static void handle(String name, Endpoint endpoint) {
        server.createContext("/Android/" + name, exchange -> {
            try {
                reply(exchange, "application/json", endpoint.answer(form(exchange)).toString().getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                reply(exchange, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return request;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A placeholder image: one solid square, its colour from the image's number.
     */
    private static void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceAll("\\D", "");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(name.isEmpty() ? 0 : Integer.parseInt(name) * 0.3f, 0.7f, 0.8f);
        Graphics graphics = image.getGraphics();
        graphics.setColor(color);
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        reply(exchange, "image/png", png.toByteArray());
    }

    private static JSONObject ok(String message, Object data) throws JSONException {
        return new JSONObject().put("flag", "true").put("message", message).putOpt("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("flag", "false").put("message", message);
    }

    private static JSONObject findUser(String key, String value) throws JSONException {
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString(key).equals(value)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject user(Map<String, String> request) throws JSONException {
        return findUser("unique_id", request.getOrDefault("user_unique_id", ""));
    }

    /**
     * The user's entries of a per-user list in the state, or a refusal when there are none.
     */
    private static JSONObject listOf(String list, Map<String, String> request, String noneMessage) throws JSONException {
        JSONArray entries = state.getJSONObject(list).optJSONArray(request.getOrDefault("user_unique_id", ""));
        return entries == null || entries.length() == 0 ? fail(noneMessage) : ok("", entries);
    }

    private static JSONObject authentication(Map<String, String> request) throws JSONException {
        JSONObject user = findUser("mobile_no", request.getOrDefault("mobile_no", ""));
        if (user == null || !user.getString("user_password").equals(request.get("user_password"))) {
            return fail("Invalid mobile number or password");
        }
        if (!request.getOrDefault("gcm_id", "").isEmpty()) {
            user.put("gcm_id", request.get("gcm_id"));
        }
        JSONObject data = new JSONObject().put("unique_id", user.getString("unique_id"))
                .put("user_name", user.getString("user_name")).put("mobile_no", user.getString("mobile_no"))
                .put("referral_code", user.getString("referral_code"));
        return ok("Welcome " + user.getString("user_name"), data)
                .put("applicationgmail", state.getString("applicationgmail"))
                .put("gcm_id", user.getString("gcm_id"))
                .put("block_status", user.getBoolean("block_status"))
                .put("max_click", state.getString("max_click"));
    }

    private static JSONObject register(Map<String, String> request) throws JSONException {
        if (findUser("mobile_no", request.getOrDefault("mobile_no", "")) != null) {
            return fail("This mobile number is already registered");
        }
        if (findUser("referral_code", request.getOrDefault("referral", "")) == null) {
            return fail("Unknown referral code");
        }
        JSONArray users = state.getJSONArray("users");
        users.put(new JSONObject().put("unique_id", "U" + (users.length() + 1))
                .put("user_name", request.get("user_name")).put("mobile_no", request.get("mobile_no"))
                .put("user_password", request.get("user_password"))
                .put("referral_code", "LOAN" + (100 + users.length())).put("referral", request.get("referral"))
                .put("gcm_id", request.getOrDefault("gcm_id", "")).put("block_status", false)
                .put("earning", "0").put("wallet", "0"));
        return ok("Registration successful, please sign in", null);
    }

    private static JSONObject addHelp(Map<String, String> request) throws JSONException {
        JSONObject user = user(request);
        if (user == null) {
            return fail("Unknown user");
        }
        JSONObject helps = state.getJSONObject("helps");
        if (!helps.has(user.getString("unique_id"))) {
            helps.put(user.getString("unique_id"), new JSONArray());
        }
        helps.getJSONArray(user.getString("unique_id")).put(new JSONObject()
                .put("help_message", request.get("help_message")).put("date", LocalDate.now().toString()));
        return ok("Your message has been sent", null);
    }

    private static JSONObject group(Map<String, String> request) throws JSONException {
        JSONObject user = user(request);
        if (user == null) {
            return fail("Unknown user");
        }
        JSONArray members = new JSONArray();
        JSONArray users = state.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject other = users.getJSONObject(i);
            if (other.getString("referral").equals(user.getString("referral_code"))) {
                members.put(new JSONObject().put("user_name", other.getString("user_name")).put("mobile_no", other.getString("mobile_no")));
            }
        }
        return members.length() == 0 ? fail("No one has joined your group yet") : ok("", members);
    }

    /**
     * Credits the task's amount to the user's earning when the reported package is the task's app.
     */
    private static JSONObject taskInstall(Map<String, String> request) throws JSONException {
        JSONObject user = user(request);
        JSONObject app = state.getJSONObject("tasks").optJSONObject(request.getOrDefault("task", ""));
        if (user == null || app == null) {
            return fail("Unknown user or task");
        }
        if (!"1".equals(request.get("type")) || !app.getString("package_name").equals(request.get("package_name"))) {
            return fail("This is not the app of your task");
        }
        int amount = Integer.parseInt(app.getString("amount"));
        user.put("earning", String.valueOf(Integer.parseInt(user.getString("earning")) + amount));
        return ok("You earned " + amount + " for installing " + app.getString("app_name"), null);
    }
}
