/*
 * One request to the stub server (replacement of the app's backend): its form fields, whether sent
 * url-encoded, as a query or as multipart parts, and its uploaded files.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    /** An uploaded file part. */
    public static class Upload {
        public final String field;
        public final String fileName;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
        }
    }

    public final String name;
    public final Map<String, String> form = new LinkedHashMap<String, String>();
    public final List<Upload> uploads = new ArrayList<Upload>();
    private final StubServer server;

    Request(StubServer server, String name, HttpExchange ex) throws IOException {
        this.server = server;
        this.name = name;
        StubServer.parseForm(ex.getRequestURI().getRawQuery(), form);
        byte[] body = StubServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", ""));
        } else {
            StubServer.parseForm(new String(body, StandardCharsets.ISO_8859_1), form);
        }
    }

    /** A form field, "" when absent. */
    public String get(String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    /** The account of the request's session (sent as SessionID or sessionid), or refused. */
    public Map<String, Object> account() throws StubServer.Refused {
        String id = form.containsKey("SessionID") ? form.get("SessionID") : get("sessionid");
        Map<String, Object> account = server.sessions.get(id);
        if (account == null) {
            throw new StubServer.Refused("登录已失效，请重新登录");
        }
        return account;
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int headersEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = text.substring(start, headersEnd);
            String content = text.substring(headersEnd + 4, next);
            String field = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                uploads.add(new Upload(field, fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else if (field != null) {
                form.put(field, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) return null;
        int end = headers.indexOf('"', at + marker.length());
        return headers.substring(at + marker.length(), end);
    }
}
