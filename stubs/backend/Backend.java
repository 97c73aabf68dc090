package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers, which can't be had here: every host the code names —
 * BuildConfig's BASE_URL, BASE_PAY_URL, FWS_URL, ISV_URL, MARKET_URL, USER_CENTER, VER_PHONE and
 * VIDEO_URL, the {@code @Headers("baseUrl:…")} hosts in http/APIFunction.java (user centre,
 * tenant, market, pay, admin and agent APIs) and http/APIFunction.kt (ads), and the
 * NewRetrofitFactory host. One small in-memory server on 127.0.0.1 answers for all of them: the
 * app rewrites scheme, host and port to it and keeps each request's path, so routes are method +
 * path.
 * <p>
 * Replies are the app's envelope {"code":"000000","message":…,"data":…}; a route that needs a
 * login answers "100000" without a valid token (header Authorization = the TOKEN the app's login
 * stored). Every reply is computed from {@link State}, seeded with one merchant. Routes are
 * listed in {@link Routes#install}.
 */
public final class Backend {

    /** A route's work: the reply's data (null for none), or a {@link Raw} body; throw {@link Req.Fail} for an error code. */
    public interface Handler {
        Object handle(Req r, State s) throws Exception;
    }

    /** A reply that is not the JSON envelope (a picture, a page). */
    public static final class Raw {
        final String type;
        final byte[] bytes;

        public Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean open;
        final Handler handler;

        Route(String method, String path, boolean open, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.open = open;
            this.handler = handler;
        }

        /** Matches the path segment by segment; "{name}" segments fill the request's path parameters. */
        boolean matches(String method, String[] path, Map<String, String> params) {
            if (!this.method.equals(method) || path.length != segments.length) return false;
            Map<String, String> found = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) found.put(seg.substring(1, seg.length() - 1), path[i]);
                else if (!seg.equals(path[i])) return false;
            }
            params.putAll(found);
            return true;
        }
    }

    static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    static {
        // A reply's headers and body leave at once; else each reply waits ~40 ms for the client's delayed ACK.
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    public final State state;
    /** Every request served, as "METHOD /path?query", oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private boolean verbose;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new State(url());
        Routes.install(this);
        CollectionRoutes.install(this);
        OrderRoutes.install(this);
        StaffRoutes.install(this);
        CouponRoutes.install(this);
        MemberRoutes.install(this);
        FinanceRoutes.install(this);
        ReportRoutes.install(this);
        VoiceRoutes.install(this);
        MiscRoutes.install(this);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts the stand-in on 127.0.0.1 at the given port (0 = any free port). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code the user centre sent to this mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (state) {
            Row sent = state.smsCodes.get(mobile);
            return sent == null ? null : sent.s("code");
        }
    }

    /** A route that needs a signed-in staff member. */
    public Backend on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
        return this;
    }

    /** A route that answers without a token (user centre, tenant, login, public pages). */
    public Backend open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
        return this;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getRawPath();
        if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
        String query = ex.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query == null ? "" : "?" + query));
        if (verbose) System.out.println(method + " " + path + (query == null ? "" : "?" + query));
        int status = 200;
        Object body;
        try {
            Req r = new Req(method, path, query, ex.getRequestHeaders(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Route route = null;
            for (Route candidate : routes) {
                if (candidate.matches(method, path.split("/"), r.pathParams)) {
                    route = candidate;
                    break;
                }
            }
            if (route == null) {
                status = 404;
                body = envelope("404000", "接口不存在: " + method + " " + path, null);
            } else {
                synchronized (state) {
                    String token = r.header("Authorization");
                    if (token != null && token.startsWith("Bearer ")) token = token.substring(7);
                    r.token = token;
                    r.me = state.session(token);
                    if (!route.open && r.me == null) body = envelope("100000", "未登录或登录已过期", null);
                    else {
                        Object data = route.handler.handle(r, state);
                        body = data instanceof Raw ? data : envelope("000000", "操作成功", data);
                    }
                }
            }
        } catch (Req.Fail f) {
            body = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = envelope("500000", "服务器错误: " + e, null);
        }
        Raw raw = body instanceof Raw ? (Raw) body
                : new Raw("application/json; charset=utf-8", OUT.toJson(body).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    static Map<String, Object> envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Starts the stand-in on the port given first (default 0), prints its URL and serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        b.verbose = true;
        System.out.println(b.url());
        System.out.flush();
        Thread.currentThread().join();
    }
}
