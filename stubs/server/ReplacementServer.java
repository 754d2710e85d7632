/*
 * Replacement for the app's own server, which can't be had: a small HTTP server on 127.0.0.1.
 * POST /register (form fields name, email, regId) stores a push-token registration.
 * Start: java stubs/server/ReplacementServer.java <port>
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReplacementServer {
    /** Each registration received: regId to "name email". */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    private final HttpServer http;

    public ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/register", this::register);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Listening on " + new ReplacementServer(Integer.parseInt(args[0])).url());
    }

    /** The address the app's server setting takes, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void register(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String regId = form.get("regId");
        if (regId == null) {
            answer(ex, 400, "text/plain", "regId missing");
            return;
        }
        registrations.put(regId, form.get("name") + " " + form.get("email"));
        System.out.println("registered " + regId);
        answer(ex, 200, "text/plain", "registered");
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
