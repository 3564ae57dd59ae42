/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on 127.0.0.1 that answers
 * what the app asks of it.
 * - POST <base>feedback.php with form fields android_id, title, description and email: keeps each feedback that
 *   has a title and a description, the fields the app requires (android_id and email are kept as sent, "" when
 *   missing), and answers 200 with its {"id"}; a missing title or description is answered 400 with a JSON
 *   "message".
 * - GET /notice/new?device=android&language=..&time=yyyy-MM-dd HH:mm:ss: answers {"count"} of the notices newer
 *   than the time; a time in another form is answered 400 with a JSON "message".
 * start() binds a free port; baseUrl() is the address to put in the system property skyoverlay.api.url.
 */
package com.mirivo.skyoverlay.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ApiServer {
    /** The path of the app's given address (RetrofitServiceInstance), under which feedback.php lies. */
    public static final String BASE_PATH = "/sky/V1/";
    public static final String API_URL_PROPERTY = "skyoverlay.api.url";
    /** The form of the time asked for (TimestampUtil's), in this machine's time zone. */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final HttpServer server;
    private final List<Feedback> feedback = new ArrayList<>();
    private final List<Long> noticeTimes = new ArrayList<>();

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static ApiServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ApiServer apiServer = new ApiServer(httpServer);
        httpServer.createContext(BASE_PATH + "feedback.php", apiServer::handleFeedback);
        httpServer.createContext("/notice/new", apiServer::handleNewNotices);
        httpServer.start();
        return apiServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT/sky/V1/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** The feedback kept so far, oldest first. */
    public synchronized List<Feedback> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Adds a notice posted at the given time (milliseconds since the epoch). */
    public synchronized void addNotice(long postedAtMillis) {
        noticeTimes.add(postedAtMillis);
    }

    public static final class Feedback {
        public final String androidId;
        public final String title;
        public final String description;
        public final String email;

        Feedback(String androidId, String title, String description, String email) {
            this.androidId = androidId;
            this.title = title;
            this.description = description;
            this.email = email;
        }
    }

    private void handleFeedback(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, message("feedback.php takes POST"));
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        for (String field : new String[]{"title", "description"}) {
            if (form.getOrDefault(field, "").trim().isEmpty()) {
                respond(exchange, 400, message(field + " is required"));
                return;
            }
        }
        int id;
        synchronized (this) {
            feedback.add(new Feedback(form.getOrDefault("android_id", ""), form.get("title"), form.get("description"),
                    form.getOrDefault("email", "")));
            id = feedback.size();
        }
        respond(exchange, 200, "{\"id\":" + id + "}");
    }

    private void handleNewNotices(HttpExchange exchange) throws IOException {
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        long since;
        try {
            since = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(query.getOrDefault("time", "")).getTime();
        } catch (ParseException e) {
            respond(exchange, 400, message("time is required, as " + TIME_FORMAT));
            return;
        }
        int count = 0;
        synchronized (this) {
            for (long postedAt : noticeTimes) {
                if (postedAt > since) {
                    count++;
                }
            }
        }
        respond(exchange, 200, "{\"count\":" + count + "}");
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Splits a form-encoded string (a query or a form body) into its decoded fields. */
    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String message(String text) {
        return "{\"message\":\"" + text + "\"}";
    }

    private static void respond(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
