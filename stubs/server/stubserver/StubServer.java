/*
 * Replacement of the app's backend for runs and tests here (the real one can't be had): a small HTTP
 * server on 127.0.0.1, on the JDK's com.sun.net.httpserver. Its state lives in memory, seeded at start
 * from stubs/server/seed.json; each call is answered from the request and that state, in the reply
 * shape that the app parses: {"Code":0,"Msg":"","Response":...}, Code non-zero with a Msg when refused.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** One call of the backend: returns what goes in Response, or throws Refused. */
    public interface Call {
        Object answer(Request request) throws Refused;
    }

    /** A refused call: non-zero Code with this Msg. */
    public static class Refused extends Exception {
        public Refused(String msg) {
            super(msg);
        }
    }

    /** A whole reply body, for the calls whose reply is not the usual Code/Msg/Response object. */
    public static class Body {
        final Object json;

        public Body(Object json) {
            this.json = json;
        }
    }

    /** A whole HTML page, for the pages that the app shows in a web view. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<String, Call>();
    private final File seedFile;
    /** The seed's tables, by name: each a list of rows. */
    public Map<String, List<Map<String, Object>>> tables;
    /** Session id to the account row it signed in. */
    public final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<String, Map<String, Object>>();
    /** Uploaded and seeded files, by name, served at /files/NAME. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /** Every request received, in order. */
    public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());

    public StubServer(int port, File seedFile) throws IOException {
        this.seedFile = seedFile;
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        // The calls, one class an area.
        AccountCalls.register(this);
        ProjectCalls.register(this);
        RegistrationCalls.register(this);
        SettingsCalls.register(this);
        CompanyTeamCalls.register(this);
        UploadCalls.register(this);
        LeaveCalls.register(this);
        SitePhotoCalls.register(this);
        PlanCalls.register(this);
        ArchiveCalls.register(this);
        ProgressCalls.register(this);
        MainScreenCalls.register(this);
        ReviewCalls.register(this);
    }

    public void on(String name, Call call) {
        calls.put(name, call);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app is pointed at. */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Back to the seed's state. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        tables = JSON.readValue(seedFile, LinkedHashMap.class);
        sessions.clear();
        files.clear();
        received.clear();
        File dir = new File(seedFile.getParentFile(), "files");
        File[] seeded = dir.listFiles();
        if (seeded != null) {
            for (File f : seeded) {
                files.put(f.getName(), java.nio.file.Files.readAllBytes(f.toPath()));
            }
        }
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The rows of a table whose field equals the value. */
    public List<Map<String, Object>> where(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(table)) {
            if (String.valueOf(row.get(field)).equals(String.valueOf(value))) {
                out.add(row);
            }
        }
        return out;
    }

    public Map<String, Object> first(String table, String field, Object value) {
        List<Map<String, Object>> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The URL at which the server serves a stored file. */
    public String url(String file) {
        return file.isEmpty() ? "" : base() + "files/" + file;
    }

    /** A sign-in: a new session for the account, counted in the table "signIns". */
    public String newSession(Map<String, Object> account) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, account);
        Map<String, Object> signIn = new LinkedHashMap<String, Object>();
        signIn.put("StaffID", account.get("StaffID"));
        signIn.put("SignInTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        table("signIns").add(signIn);
        return id;
    }

    /** The staff or owner account that holds the phone, null when none does. */
    public Map<String, Object> account(String mobile) {
        Map<String, Object> account = first("accounts", "Mobile", mobile);
        return account != null ? account : first("owners", "Mobile", mobile);
    }

    /** The id, or the next one up that no owner account holds: new staff and team members never take an owner's id. */
    public String staffId(String id) {
        long free = Long.parseLong(id);
        while (first("owners", "StaffID", free) != null) {
            free++;
        }
        return String.valueOf(free);
    }

    /** The requests received for one call. */
    public List<Request> received(String name) {
        List<Request> out = new ArrayList<Request>();
        synchronized (received) {
            for (Request r : received) {
                if (r.name.equals(name)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] data = files.get(path.substring("/files/".length()));
            send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, contentType(path));
            return;
        }
        Request request = new Request(this, path.substring(path.lastIndexOf('/') + 1), ex);
        received.add(request);
        Call call = calls.get(request.name);
        Object body;
        if (call == null) {
            send(ex, 404, ("no call " + request.name).getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        try {
            Object response;
            synchronized (this) {
                response = call.answer(request);
            }
            if (response instanceof Page) {
                send(ex, 200, ((Page) response).html.getBytes(StandardCharsets.UTF_8), contentType(".html"));
                return;
            }
            if (response instanceof Body) {
                body = ((Body) response).json;
            } else {
                body = reply(0, "", response);
            }
        } catch (Refused r) {
            body = reply(1, r.getMessage(), "");
        }
        send(ex, 200, JSON.writeValueAsBytes(body), "application/json; charset=utf-8");
    }

    private static Map<String, Object> reply(int code, String msg, Object response) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("Code", code);
        out.put("Msg", msg);
        out.put("Response", response == null ? "" : response);
        return out;
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Starts the server on its own: port from the first argument (default 8080). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port, new File("stubs/server/seed.json"));
        server.start();
        System.out.println("stub server at " + server.base());
    }
}
