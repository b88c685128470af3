/*
 * Stand-in for the app's version server (https://m.app-host.example/h5/version/get, which
 * SplashActivity asks at launch), which can't be reached from here: a small working replacement
 * on 127.0.0.1, JDK only. Not part of the app's build.
 *
 *   java stubs/VersionServer.java PORT VERSION ISFORCEUPDATE ADDR CONTEXT
 *
 * GET /h5/version/get?platform=ANDROID&signature=S&timestamp=T, where S is the lower-case MD5 hex
 * of "ANDROID" + T + "YOUR_SIGN_SECRET", answers 200 with
 * {"isForceUpdate":ISFORCEUPDATE,"version":VERSION,"addr":ADDR,"context":CONTEXT}, the keys
 * SplashActivity reads at the top level. Anything else gets a JSON {"error":...}: 404 for another
 * path, 405 for another method, 400 for a missing timestamp or another platform, 403 for a wrong
 * signature.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class VersionServer {
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    public static void main(String[] args) throws IOException {
        if (args.length != 5 || !args[2].matches("true|false")) {
            System.err.println("usage: java stubs/VersionServer.java"
                    + " PORT VERSION ISFORCEUPDATE(true|false) ADDR CONTEXT");
            System.exit(2);
        }
        final String answer = "{\"isForceUpdate\":" + args[2] + ",\"version\":" + quote(args[1])
                + ",\"addr\":" + quote(args[3]) + ",\"context\":" + quote(args[4]) + "}";
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0]));
        HttpServer server = HttpServer.create(address, 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, answer);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("version server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/h5/version/get");
    }

    private static void handle(HttpExchange exchange, String answer) throws IOException {
        if (!"/h5/version/get".equals(exchange.getRequestURI().getPath())) {
            send(exchange, 404, error("not found"));
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            send(exchange, 405, error("method not allowed"));
        } else {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String timestamp = query.get("timestamp");
            if (!"ANDROID".equals(query.get("platform")) || timestamp == null) {
                send(exchange, 400, error("bad platform or missing timestamp"));
            } else if (!md5Hex("ANDROID" + timestamp + SIGN_SECRET)
                    .equals(query.get("signature"))) {
                send(exchange, 403, error("bad signature"));
            } else {
                send(exchange, 200, answer);
            }
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String error(String message) {
        return "{\"error\":" + quote(message) + "}";
    }

    private static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (byte b : md5.digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A JSON string literal: quotes, backslashes and control characters escaped. */
    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
