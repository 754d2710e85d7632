/*
 * Replacement for the app's own server and the PDF store's server, which can't be had: a small
 * HTTP server on 127.0.0.1. POST /register (form fields name, email, regId) stores a push-token
 * registration. POST /store answers action=check (field mobile) with that mobile's purchased book
 * ids and action=language with the language list, both from its data file (server-data.txt).
 * Start: java stubs/server/ReplacementServer.java <port> [data file]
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class ReplacementServer {
    /** Each registration received: regId to "name email". */
    public final Map<String, String> registrations = new ConcurrentHashMap<>();
    /** The data file used when none is given (paths from the project folder). */
    public static final Path DATA = Path.of("stubs/server/server-data.txt");
    private final List<String> languages = new ArrayList<>();
    private final Map<String, String> purchased = new HashMap<>();
    private final HttpServer http;

    public ReplacementServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("language=")) {
                languages.add(line.substring(eq + 1));
            } else if (line.startsWith("purchased.")) {
                purchased.put(line.substring("purchased.".length(), eq), line.substring(eq + 1));
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/register", this::register);
        http.createContext("/store", this::store);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Path data = args.length > 1 ? Path.of(args[1]) : DATA;
        System.out.println("Listening on " + new ReplacementServer(Integer.parseInt(args[0]), data).url());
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

    private void store(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String action = "" + form.get("action");
        if (action.equals("check")) {
            answer(ex, 200, "application/json", "[{\"purchased_books\": " + json(purchased.getOrDefault(form.get("mobile"), "")) + "}]");
        } else if (action.equals("language")) {
            answer(ex, 200, "application/json", languages.stream().map(l -> "{\"language\": " + json(l) + "}").collect(Collectors.joining(", ", "[", "]")));
        } else {
            answer(ex, 400, "text/plain", "unknown action " + action);
        }
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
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
