package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request to the backend stand-in, with every way the app sends values parsed: query
 * parameters (@Query/@QueryMap), form fields (@Field/@FieldMap, repeated names such as
 * "store_num[]" keep every value), a JSON body (@Body, written by fastjson or Gson), multipart
 * parts (@Part) and path parameters ({id} in a route). {@link #me} is the signed-in staff row
 * (null on the open routes when no valid token came).
 */
public class Req {

    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final String method;
    public final String path;
    public final Map<String, List<String>> query;
    public final Map<String, List<String>> form = new LinkedHashMap<>();
    public final Map<String, Object> json = new LinkedHashMap<>();
    /** Multipart parts by name; each holds "filename", "type" and the raw "bytes". */
    public final Map<String, List<Row>> parts = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    final Map<String, List<String>> headers;
    public Row me;
    public String token;

    Req(String method, String path, String rawQuery, Map<String, List<String>> headers, String contentType, byte[] body) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.query = decodeForm(rawQuery);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(decodeForm(new String(body, StandardCharsets.UTF_8)));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(contentType, body);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                Map<?, ?> map = GSON.fromJson(text, Map.class);
                for (Map.Entry<?, ?> e : map.entrySet()) json.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
    }

    /** A value by name from the path, the query, the form or the JSON body (in that order); null when absent. */
    public String str(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        List<String> v = query.get(name);
        if (v == null || v.isEmpty()) v = form.get(name);
        if (v != null && !v.isEmpty()) return v.get(0);
        Object o = json.get(name);
        if (o == null) return null;
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    /** A value by name, trimmed, "" when absent. */
    public String s(String name) {
        String v = str(name);
        return v == null ? "" : v.trim();
    }

    /** A whole number by name, or the given default when absent or not a number. */
    public int i(String name, int dflt) {
        try {
            return Integer.parseInt(s(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Every value sent under a name, e.g. all "order_status[]" form fields. */
    public List<String> all(String name) {
        List<String> out = new ArrayList<>();
        if (query.containsKey(name)) out.addAll(query.get(name));
        if (form.containsKey(name)) out.addAll(form.get(name));
        return out;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) return e.getValue().get(0);
        }
        return null;
    }

    /** The signed-in staff member; only null on open routes. */
    public Row me() {
        if (me == null) throw new Fail("100000", "未登录或登录已过期");
        return me;
    }

    static Map<String, List<String>> decodeForm(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            out.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** Splits a multipart body on its boundary; text parts also land in {@link #form}. */
    private void parseMultipart(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return;
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : text.split("--" + Pattern.quote(boundary))) {
            int headEnd = chunk.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = chunk.substring(0, headEnd);
            String content = chunk.substring(headEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            if (name == null) continue;
            String type = null;
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.computeIfAbsent(name, x -> new ArrayList<>()).add(Row.of("filename", filename, "type", type, "bytes", raw));
            if (filename == null) form.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(raw, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** Thrown by a handler to answer with an error code and message instead of data. */
    public static class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
