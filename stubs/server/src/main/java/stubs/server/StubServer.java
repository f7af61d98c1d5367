/*
 * Stand-in for the app's back ends (the account API of the "KS" protocol and the firewall REST API),
 * for local runs and tests only - not the real service. One small HTTP server on 127.0.0.1 with real
 * in-memory state: users, guest users, tokens, one-time codes, two-factor state, e-mail confirmation,
 * firewall settings and lists, statistics, purchase catalogue, sales banners, push data, VPN servers
 * and configs. It has no store: every purchase receipt is refused. It has no mail server: mails go to
 * an outbox (and standard output). It checks the account requests' signature with the app's signing setting.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    final State state = new State();
    private final AccountApi accountApi = new AccountApi(state);
    private final FirewallApi firewallApi = new FirewallApi(state);

    private final String signingKey;

    private StubServer(HttpServer http, String signingKey) {
        this.http = http;
        this.signingKey = signingKey;
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /**
     * Starts the server on 127.0.0.1:port (0 picks a free port). Account requests must carry the
     * signature the app makes with signingKey, the app's own setting (string ks_application_secret).
     */
    public static StubServer start(int port, String signingKey) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, signingKey);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Arguments: port (default 80), the app's resource file holding ks_application_secret. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        String settings = Files.readString(Path.of(args.length > 1 ? args[1] : "src/main/res/values/strings_account.xml"));
        Matcher key = Pattern.compile("name=\"ks_application_secret\"[^>]*>([^<]*)<").matcher(settings);
        if (!key.find()) throw new IllegalArgumentException("no ks_application_secret in the app's settings");
        StubServer server = start(port, key.group(1));
        System.out.println("[backend-stub] stand-in back end listening on http://127.0.0.1:" + server.port() + "/api/v1");
    }

    // --- test hooks (Java only; nothing here is reachable over HTTP) ---

    /** Adds a confirmed e-mail account with a password (the state a finished sign-up would leave). */
    public long addUser(String login, String password) {
        synchronized (state) {
            return state.createUser(login, password, false, true).id;
        }
    }

    /** Turns on two-factor authentication for a user; returns the one-use backup codes (method 10). */
    public List<String> enableTfa(String login, boolean app, boolean email) {
        synchronized (state) {
            State.User u = user(login);
            u.tfaSecret = app ? Crypto.randomBytes(20) : null;
            u.tfaEmail = email;
            u.backupCodes.clear();
            for (int i = 0; i < 5; i++) u.backupCodes.add(Crypto.digits(8));
            return new ArrayList<>(u.backupCodes);
        }
    }

    /** The code an authenticator app would show now for the user (method 2). */
    public String tfaAppCode(String login) {
        synchronized (state) {
            return Crypto.totp(user(login).tfaSecret, state.now());
        }
    }

    /** The last mailed code of a kind (one_time_password, confirmation, tfa_code, password_reset) to a login, or null. */
    public String lastMailedCode(String login, String kind) {
        synchronized (state) {
            for (int i = state.outbox.size() - 1; i >= 0; i--) {
                State.Mail m = state.outbox.get(i);
                if (m.to().equalsIgnoreCase(login.trim()) && m.kind().equals(kind)) return m.code();
            }
            return null;
        }
    }

    /** Moves the server clock forward (trial expiry, token expiry, code expiry). */
    public void advanceClock(long seconds) {
        synchronized (state) {
            state.clockOffset += seconds;
        }
    }

    /** Counts DNS requests the firewall blocked for a user today (the statistics figures); ignored while statistics are off. */
    public void recordBlocked(String login, long count) {
        synchronized (state) {
            State.User u = user(login);
            if (u.statEnabled) u.blockedPerDay.merge(state.now() / 86_400, count, Long::sum);
        }
    }

    /** A test's own call standing for a purchase the store confirmed: paid until the given epoch second. */
    public void grantSubscription(String login, long untilEpochSeconds) {
        synchronized (state) {
            user(login).paidUntil = untilEpochSeconds;
        }
    }

    /** What the server holds for a user, for a test to check (sign-in state, reports the app sent). */
    public Map<String, Object> userState(String login) {
        synchronized (state) {
            State.User u = user(login);
            return map("id", u.id, "login", u.login, "guest", u.guest, "confirmed", u.confirmed,
                    "social", new ArrayList<>(u.social), "expires_at", state.expiresAt(u),
                    "firebase_tokens", new ArrayList<>(u.firebaseTokens), "push_events", new ArrayList<>(u.pushEvents),
                    "banner_views", new LinkedHashMap<>(u.bannerViews), "banner_clicks", new LinkedHashMap<>(u.bannerClicks),
                    "purchase_attempts", new ArrayList<>(u.purchaseAttempts), "categories", new LinkedHashMap<>(u.categories),
                    "all_domains", u.allDomains, "statistics", u.statEnabled);
        }
    }

    private State.User user(String login) {
        State.User u = state.findByLogin(login);
        if (u == null) throw new IllegalArgumentException("no user " + login);
        return u;
    }

    /** An ordered JSON object from key, value pairs (values may be null). */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // --- HTTP plumbing ---

    /** One parsed request. */
    static final class Req {
        String method, path, token, host, remoteIp, signature;
        byte[] body = new byte[0];
        final Map<String, String> params = new LinkedHashMap<>();
    }

    record Reply(int status, Object body) {
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = parse(ex);
            synchronized (state) {
                reply = route(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, Map.of("success", false, "errors", List.of(Map.of("code", 500, "description", "internal error"))));
        }
        byte[] bytes;
        if (reply.body() instanceof String html) {
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            bytes = html.getBytes(StandardCharsets.UTF_8);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            bytes = GSON.toJson(reply.body()).getBytes(StandardCharsets.UTF_8);
        }
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(reply.status(), head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Reply route(Req req) {
        String path = req.path.endsWith("/") && req.path.length() > 1 ? req.path.substring(0, req.path.length() - 1) : req.path;
        if (path.equals("/api/v1")) {
            boolean probe = (req.method.equals("GET") || req.method.equals("HEAD")) && !req.params.containsKey("action");
            if (probe) return new Reply(200, Map.of("response", 200));  // a reachability check of the base URL
            if (!Crypto.hex(Crypto.hmacSha1(signingKey, req.body)).equals(req.signature)) {
                // the app signs the JSON body it sends with its secret (HMAC-SHA1, hex)
                return new Reply(200, Map.of("errors", List.of(Map.of("code", 401, "long_desc", "Bad request signature")), "meta", Map.of()));
            }
            return new Reply(200, accountApi.handle(req));
        }
        if (path.startsWith("/sales/") || path.startsWith("/buy/")) return new Reply(200, page(path));
        return firewallApi.handle(req, path);
    }

    private String page(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        String text;
        if (path.startsWith("/sales/")) {
            State.Banner b = null;
            try {
                b = state.banners.get(Integer.parseInt(id));
            } catch (NumberFormatException ignored) {
                // unknown banner
            }
            text = b == null ? "No such offer." : b.title();
        } else {
            text = "Purchases are not available on this local stand-in server (product " + id + ").";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Offer</title></head><body><p>"
                + text.replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.token = ex.getRequestHeaders().getFirst("X-KS-ACCESS-TOKEN");
        req.signature = ex.getRequestHeaders().getFirst("X-DordeZo-Authorization");
        req.host = ex.getRequestHeaders().getFirst("Host");
        if (req.host == null) req.host = "127.0.0.1";
        req.remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        decodeForm(ex.getRequestURI().getRawQuery(), req.params);
        req.body = ex.getRequestBody().readAllBytes();
        String body = new String(req.body, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    req.params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException e) {
                // not JSON after all: no params from the body
            }
        } else {
            decodeForm(body, req.params);
        }
        return req;
    }

    private static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
