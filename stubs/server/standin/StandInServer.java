// Stand-in backend (test code, not the app's): the server the app talks to under Robolectric.
// Plain JDK HTTP server on 127.0.0.1; state in memory, loaded from one seed file; every answer in the
// envelope that the app's MJFilter reads. Most paths are one row of the seed's route table
// (list / detail / page / add / update / delete on a table); the rules (log in, tokens, SMS codes) are code.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class StandInServer {
    public static final String SEED = "stubs/server/seed.json";
    /** The files the seed names (pictures, documents), served under /files/ from the start as uploads are. */
    public static final String FILES = "stubs/server/files";

    /** Tables of rows, by name, as the seed gives them and as the app changes them. */
    public final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /** SMS codes issued, by phone number (the stand-in sends no SMS: tests read them here). */
    public final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Object> routes;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final HttpServer http;
    private final Path uploads;
    private long nextId = 1000;

    @SuppressWarnings("unchecked")
    public StandInServer(int port) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
        routes = (Map<String, Object>) seed.get("routes");
        for (Map.Entry<String, Object> e : ((Map<String, Object>) seed.get("tables")).entrySet()) {
            tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
        uploads = Files.createTempDirectory("standin-uploads");
        try (DirectoryStream<Path> seeded = Files.newDirectoryStream(Paths.get(FILES))) {
            for (Path f : seeded) Files.copy(f, uploads.resolve(f.getFileName()));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The stored file of an upload's URL. */
    public Path upload(String url) {
        return uploads.resolve(url.substring(url.lastIndexOf('/') + 1));
    }

    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (value != null && String.valueOf(value).equals(String.valueOf(row.get(field)))) return row;
        }
        return null;
    }

    /** The time now as the rows store it: "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    public static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String uid(Map<String, Object> user) {
        return String.valueOf(user.get("id"));
    }

    /** The row belongs to the user: its userId is the user's id. */
    public static boolean owns(Map<String, Object> row, Map<String, Object> user) {
        return row != null && user != null && uid(user).equals(String.valueOf(row.get("userId")));
    }

    /** A plain HTML page: the title as its heading, then the body. */
    public static String page(Object title, Object body) {
        return "<html><body><h1>" + (title == null ? "" : title) + "</h1>" + (body == null ? "" : body) + "</body></html>";
    }

    public static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, uploads.resolve(path.substring(7)));
                return;
            }
            Map<String, String> p = params(ex);
            String token = ex.getRequestHeaders().getFirst("Access-Token");
            if (token == null) token = p.get("Access-Token");
            Map<String, Object> user = token == null ? null : tokens.get(token);
            Object route = routes.get(path);
            String dir = path.substring(0, path.lastIndexOf('/') + 1);
            if (route == null && routes.containsKey(dir)) {
                // A route ending in "/" serves every path under it; the rest of the path is the parameter id.
                route = routes.get(dir);
                p.put("id", path.substring(dir.length()));
            }
            if (route == null) {
                answer = error(404, "no such path: " + path);
            } else {
                answer = dispatch(asList(route), p, user);
            }
        } catch (RuntimeException e) {
            answer = error(500, String.valueOf(e));
        }
        // A rule that answers with text serves a page; everything else is the JSON envelope.
        byte[] body = (answer instanceof String ? (String) answer : Json.write(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (answer instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> asList(Object route) {
        return (List<String>) route;
    }

    /** A route is [operation, table, key or matched parameters...]. */
    private Object dispatch(List<String> r, Map<String, String> p, Map<String, Object> user) {
        String op = r.get(0);
        String table = r.size() > 1 ? r.get(1) : null;
        List<String> keys = r.subList(Math.min(2, r.size()), r.size());
        switch (op) {
            case "login": return login(find("users", "phone", p.get(r.get(1))), p.get(r.get(2)) != null && p.get(r.get(2)).equals(passwordOf(find("users", "phone", p.get(r.get(1))))));
            case "logout": tokens.values().remove(user); return ok(new LinkedHashMap<>());
            case "authCode": return sendCode(p.get("phone"));
            default: break;
        }
        if (op.contains(".")) {
            return rule(op, p, user, r);
        }
        if (!op.equals("list") && !op.equals("detail") && user == null && r.contains("!auth")) {
            return error(3, "not logged in");
        }
        keys = new ArrayList<>(keys);
        keys.remove("!auth");
        switch (op) {
            case "list": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> row : table(table)) {
                    if (matches(row, keys, p) && mine(row, user)) out.add(row);
                }
                return okList(out);
            }
            case "detail": {
                for (Map<String, Object> row : table(table)) {
                    if (matches(row, keys, p)) return ok(row);
                }
                return error(5, "not found");
            }
            case "page": {
                // A plain page of the row that every key names (a missing key names none): its title and content.
                for (Map<String, Object> row : table(table)) {
                    if (keys.stream().noneMatch(k -> empty(p.get(k))) && matches(row, keys, p)) return page(row.get("title"), row.get("content"));
                }
                return error(5, "not found");
            }
            case "add": {
                Map<String, Object> row = new LinkedHashMap<>(p);
                row.remove("appType");
                row.put("id", String.valueOf(nextId++));
                if (user != null) row.put("userId", user.get("id"));
                row.put("createTime", now());
                table(table).add(row);
                return ok(row);
            }
            case "update":
            case "delete": {
                for (Map<String, Object> row : new ArrayList<>(table(table))) {
                    if (matches(row, keys, p) && mine(row, user)) {
                        if (op.equals("delete")) {
                            table(table).remove(row);
                        } else {
                            for (Map.Entry<String, String> e : p.entrySet()) {
                                if (!keys.contains(e.getKey()) && !e.getKey().equals("appType")) row.put(e.getKey(), e.getValue());
                            }
                        }
                        return ok(row);
                    }
                }
                return error(5, "not found");
            }
            default:
                return error(500, "bad route operation " + op);
        }
    }

    /**
     * An operation "Area.method" is a rule written in code: the static method
     * {@code standin.AreaRules.method(StandInServer, Map<String, String> params, Map<String, Object> user, List<String> route)}.
     */
    private Object rule(String op, Map<String, String> p, Map<String, Object> user, List<String> r) {
        try {
            Class<?> c = Class.forName("standin." + op.substring(0, op.indexOf('.')) + "Rules");
            return c.getMethod(op.substring(op.indexOf('.') + 1), StandInServer.class, Map.class, Map.class, List.class)
                    .invoke(null, this, p, user, r);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            return error(500, "no rule " + op);
        }
    }

    /** The next id for a new row. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** A key matches the request's parameter of that name (an empty or missing one matches any row). */
    private static boolean matches(Map<String, Object> row, List<String> keys, Map<String, String> p) {
        for (String k : keys) {
            String want = p.get(k);
            if (want == null || want.isEmpty()) continue;
            if (!want.equals(String.valueOf(row.get(k)))) return false;
        }
        return true;
    }

    /** Rows that carry a userId belong to that user alone. */
    private static boolean mine(Map<String, Object> row, Map<String, Object> user) {
        return !row.containsKey("userId") || owns(row, user);
    }

    private String passwordOf(Map<String, Object> u) {
        return u == null ? null : String.valueOf(u.get("password"));
    }

    /** Starts a session for u when allowed: the user with a new accessToken, or the log-in error. */
    public Object login(Map<String, Object> u, boolean allowed) {
        if (u == null || !allowed) return error(1, "wrong account or password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("password");
        out.put("accessToken", token);
        return ok(out);
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) return error(1, "bad phone number");
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(phone, code);
        return ok(new LinkedHashMap<>());
    }

    public static Map<String, Object> ok(Object obj) {
        return envelope(false, new ArrayList<>(), obj, 0, "");
    }

    public static Map<String, Object> okList(List<Object> list) {
        return envelope(true, list, new LinkedHashMap<>(), 0, "");
    }

    public static Map<String, Object> error(int code, String msg) {
        return envelope(false, new ArrayList<>(), new LinkedHashMap<>(), code, msg);
    }

    private static Map<String, Object> envelope(boolean isList, List<Object> list, Object obj, int code, String msg) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("property", new LinkedHashMap<>(Map.of("is_list", isList)));
        e.put("list", list);
        e.put("obj", obj);
        e.put("error", new LinkedHashMap<>(Map.of("err_code", code, "err_msg", msg)));
        return e;
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else if (type.contains("json") && body.length > 0) {
            Object json = Json.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) json).entrySet()) {
                    Object v = e.getValue();
                    p.put(String.valueOf(e.getKey()), v instanceof String ? (String) v : Json.write(v));
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Form fields become parameters; each file is stored and its URL joins the parameter of its field name and the parameter fileUrl. */
    private void multipart(byte[] body, String boundary, Map<String, String> p) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (String part : all.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = attr(headers, "name");
            String file = attr(headers, "filename");
            if (file == null) {
                p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String stored = (nextId++) + "-" + file.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploads.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
                String url = baseUrl() + "/files/" + stored;
                urls.add(url);
                p.merge(name, url, (x, y) -> x + "," + y);
            }
        }
        if (!urls.isEmpty()) p.put("fileUrl", String.join(",", urls));
    }

    private static String attr(String headers, String name) {
        int i = headers.indexOf(" " + name + "=\"");
        if (i < 0) i = headers.indexOf(";" + name + "=\"");
        if (i < 0) return null;
        int st = i + name.length() + 3;
        return headers.substring(st, headers.indexOf('"', st));
    }

    private static void serveFile(HttpExchange ex, Path f) throws IOException {
        byte[] data = Files.exists(f) ? Files.readAllBytes(f) : new byte[0];
        ex.sendResponseHeaders(Files.exists(f) ? 200 : 404, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
