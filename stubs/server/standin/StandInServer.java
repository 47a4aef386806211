package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's backend (the real one cannot be had): an in-memory server on a free port
 * of 127.0.0.1 that answers the form POSTs /UserInterface/*.ashx with the app's JSON envelope, and
 * GETs of the web pages the app opens with plain HTML.
 * start() runs it once per class loader and points the app at it through the system properties
 * service.url and webpage.url.
 */
public class StandInServer {
    /** A request the server refuses: rspCode 0 (or -999 for a bad session) with the message. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(String message) {
            this(0, message);
        }

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public interface Endpoint {
        Object handle(Request request);
    }

    public static class Request {
        final Map<String, String> form;

        Request(Map<String, String> form) {
            this.form = form;
        }

        /** The form field, "" when it was left out. */
        public String p(String name) {
            String value = form.get(name);
            return value == null ? "" : value;
        }

        /** The user of a valid session (userKey/sessionId in either spelling), else -999. */
        public Store.User user() {
            String userKey = form.containsKey("userKey") ? p("userKey") : p("UserKey");
            String sessionId = form.containsKey("sessionId") ? p("sessionId") : p("SessionId");
            Store.User user = Store.sessionUser(userKey, sessionId);
            if (user == null) {
                throw new Refused(-999, "登录超时！");
            }
            return user;
        }

        /** The page of rows that pageSize and the 1-based pageCount ask for; all rows without them. */
        public <T> List<T> page(List<T> rows) {
            if (!p("pageSize").matches("[1-9]\\d{0,5}") || !p("pageCount").matches("[1-9]\\d{0,5}")) {
                return rows;
            }
            int size = Integer.parseInt(p("pageSize"));
            int from = Math.min(rows.size(), size * (Integer.parseInt(p("pageCount")) - 1));
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
    }

    static final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Web pages by path: each answers its query with HTML. */
    static final Map<String, Endpoint> pages = new HashMap<>();
    private static final Gson gson = new Gson();
    private static String baseUrl;

    public static synchronized String start() {
        if (baseUrl == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                server.createContext("/", StandInServer::serve);
                server.start();
                baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ContentApi.register();
            AccountApi.register();
            CardApi.register();
            PlanApi.register();
            MoneyApi.register();
        }
        // Each Robolectric sandbox loads its own copy of this class and runs its own server, so the
        // app is pointed at this copy's server whenever a test starts it.
        System.setProperty("service.url", baseUrl);
        System.setProperty("webpage.url", baseUrl + "/webpage");
        return baseUrl;
    }

    public static String url(String path) {
        return start() + path;
    }

    /** Success envelope with data. */
    public static Map<String, Object> ok(String desc, Object data) {
        Map<String, Object> body = map("rspCode", 1, "rspDesc", desc);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    /** A plain web page. */
    public static String html(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    /** Refuses the request with the message unless the condition holds. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new Refused(message);
        }
    }

    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(exchange.getRequestMethod()) && Files.has(path)) {
            body = Files.get(path);
            type = "image/png";
        } else if ("GET".equals(exchange.getRequestMethod()) && pages.containsKey(path)) {
            String query = exchange.getRequestURI().getRawQuery();
            Object html;
            try {
                synchronized (Store.class) {
                    html = pages.get(path).handle(new Request(parseForm((query == null ? "" : query).getBytes(StandardCharsets.UTF_8))));
                }
            } catch (Refused refused) {
                html = "<script>alert('" + refused.getMessage() + "')</script>"; // the app's pages alert what the server refuses
            }
            body = html.toString().getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            String name = path.substring(path.lastIndexOf('/') + 1).replace(".ashx", "");
            Endpoint endpoint = endpoints.get(name);
            Object result;
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                status = endpoint == null ? 404 : 405;
                result = map("rspCode", 0, "rspDesc", "not found");
            } else {
                Map<String, String> form = parseForm(read(exchange.getRequestBody()));
                try {
                    synchronized (Store.class) {
                        result = endpoint.handle(new Request(form));
                    }
                } catch (Refused refused) {
                    result = map("rspCode", refused.code, "rspDesc", refused.getMessage());
                }
            }
            body = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
