package com.zalvafen.topup.stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request as the server replacement sees it: the route, the method, the Bearer token and the
 * fields sent, whether as JSON, as a form, as multipart parts or as query parameters. Files of a
 * multipart body are kept by field name.
 */
final class Call {
    final String method;
    final String route;
    final String token;
    final String base;
    final Map<String, String> fields = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    Call(HttpExchange exchange, String route) throws IOException {
        this.method = exchange.getRequestMethod();
        this.route = route;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String bearer = null;
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            bearer = auth.substring(7).trim();
        }
        this.token = bearer == null || bearer.isEmpty() ? null : bearer;
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        this.base = "http://" + host + "/";

        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query);
        }
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) {
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/")) {
            readMultipart(body, type);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else {
            // Volley's JSON requests say application/json; anything else that parses as an
            // object is taken the same way.
            try {
                JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    fields.put(key, json.isNull(key) ? null : String.valueOf(json.get(key)));
                }
            } catch (JSONException e) {
                // Not JSON: no fields.
            }
        }
    }

    /** The field trimmed, or null when absent or blank. */
    String text(String name) {
        String value = fields.get(name);
        if (value == null) {
            return null;
        }
        value = value.trim();
        return value.isEmpty() ? null : value;
    }

    /** The first of the names that was sent. */
    String text(String... names) {
        for (String name : names) {
            String value = text(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The field as an amount, or null when absent or not a number. */
    BigDecimal amount(String name) {
        String value = text(name);
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The fields sent, as JSON, for the record of requests. Files appear by name and size. */
    JSONObject describe() {
        JSONObject out = new JSONObject();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                out.put(field.getKey(), field.getValue() == null ? JSONObject.NULL : field.getValue());
            }
            for (Map.Entry<String, Upload> file : files.entrySet()) {
                out.put(file.getKey(), "file " + file.getValue().fileName + " (" + file.getValue().bytes.length + " bytes)");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private void readForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body on its boundary; parts with a file name are files, the rest fields. */
    private void readMultipart(byte[] body, String type) {
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = type.substring(at + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int partStart = start + marker.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break;
            }
            partStart += 2; // CRLF after the boundary
            int next = indexOf(body, marker, partStart);
            if (next < 0) {
                break;
            }
            int partEnd = next - 2; // CRLF before the next boundary
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headEnd > 0 && headEnd < partEnd) {
                String head = new String(body, partStart, headEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, partEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = param(head, "name");
                String fileName = param(head, "filename");
                String contentType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        contentType = line.substring(13).trim();
                    }
                }
                if (name != null) {
                    if (fileName != null) {
                        files.put(name, new Upload(fileName, contentType, content));
                    } else {
                        fields.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static String param(String head, String key) {
        String lower = head.toLowerCase();
        int from = 0;
        while (true) {
            int at = lower.indexOf(key + "=\"", from);
            if (at < 0) {
                return null;
            }
            // "name=" must not be the tail of "filename="
            if (at > 0 && Character.isLetter(lower.charAt(at - 1))) {
                from = at + 1;
                continue;
            }
            int open = at + key.length() + 2;
            int close = head.indexOf('"', open);
            return close < 0 ? null : head.substring(open, close);
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
