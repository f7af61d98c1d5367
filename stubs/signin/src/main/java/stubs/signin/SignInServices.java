/*
 * STAND-IN, not the real services: the sign-in services behind Google and Facebook sign-in, which are not
 * rebuilt. It hands back what they would:
 *  - Google's account picker (the Play Services sign-in screen): the chosen account with a server auth code
 *    (googleAccountChosen); a cancel is the picker's RESULT_CANCELED with no data.
 *  - Google's token endpoint (POST https://accounts.google.com/o/oauth2/token, form field code): access token,
 *    id token, refresh token, expires_in, token_type; and tokeninfo
 *    (GET https://www.googleapis.com/oauth2/v1/tokeninfo?access_token=): the token's e-mail.
 *  - Facebook's login dialog (FacebookActivity): an access token for the request it was given
 *    (facebookLoggedIn); a cancel is RESULT_CANCELED with no data.
 *  - Facebook's Graph API (GET https://graph.facebook.com/<version>/me?fields=...&access_token=): id, name and
 *    the e-mail if the user shares one.
 * The HTTP parts listen on 127.0.0.1. The app's code keeps those https URLs as written; route() sends requests
 * for those three hosts to this stand-in (a URL stream handler for https in the test's JVM), every other https
 * host fails as on a machine without a network.
 */
package stubs.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SignInServices {

    private static final List<String> HOSTS = List.of("accounts.google.com", "www.googleapis.com", "graph.facebook.com");
    private static volatile SignInServices current;
    private static boolean routed;

    private final HttpServer server;
    /** Google: server auth code -> e-mail (one use); access token -> e-mail. */
    private final Map<String, String> googleCodes = new ConcurrentHashMap<>();
    private final Map<String, String> googleTokens = new ConcurrentHashMap<>();
    /** Facebook: access token -> {user id, name, e-mail or null}. */
    private final Map<String, String[]> facebookTokens = new ConcurrentHashMap<>();

    private SignInServices() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the stand-in and routes the three hosts to it. */
    public static synchronized SignInServices start() throws IOException {
        SignInServices services = new SignInServices();
        services.server.start();
        current = services;
        route();
        return services;
    }

    public void stop() {
        if (current == this) current = null;
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    // --- Google ---

    /** The account picker's answer (RESULT_OK data): the account with this e-mail, with a server auth code. */
    public Intent googleAccountChosen(String email) {
        String code = "4/" + UUID.randomUUID();
        googleCodes.put(code, email);
        // The display name is the part of the e-mail before '@' rather than a profile name as
        // Google's picker gives, so an e-mail without '@' makes substring throw.
        String json = "{\"id\":" + q(id(email)) + ",\"tokenId\":" + q(idToken(email)) + ",\"email\":" + q(email)
                + ",\"displayName\":" + q(email.substring(0, email.indexOf('@'))) + ",\"expirationTime\":\""
                + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":" + q(id(email))
                + ",\"grantedScopes\":[\"profile\",\"openid\",\"email\"],\"serverAuthCode\":" + q(code) + "}";
        try {
            GoogleSignInAccount account = GoogleSignInAccount.zab(json);
            return new Intent().putExtra("googleSignInAccount", account);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // --- Facebook ---

    /**
     * The login dialog's answer (RESULT_OK data) to the request in the intent that started it: an access
     * token for a user with this e-mail (null: a user who shares none).
     */
    public Intent facebookLoggedIn(Intent dialogIntent, String email) {
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        String userId = id(email == null ? token : email);
        facebookTokens.put(token, new String[]{userId, "Test User", email});
        try {
            // FacebookActivity's request and result types are package-private in facebook-login: reached by name.
            Bundle bundle = dialogIntent.getBundleExtra("com.facebook.LoginFragment:Request");
            Parcelable request = bundle.getParcelable("request");
            Class<?> requestType = Class.forName("com.facebook.login.LoginClient$Request");
            Method permissions = requestType.getDeclaredMethod("getPermissions");
            permissions.setAccessible(true);
            @SuppressWarnings("unchecked")
            Set<String> granted = (Set<String>) permissions.invoke(request);
            // Every permission in the request is granted and none is declined or expired, whereas
            // a user of the real Facebook dialog may decline some.
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), userId,
                    granted, Collections.emptyList(), Collections.emptyList(),
                    AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 60L * 86_400_000),
                    new Date(), new Date(System.currentTimeMillis() + 90L * 86_400_000));
            Method create = Class.forName("com.facebook.login.LoginClient$Result")
                    .getDeclaredMethod("createTokenResult", requestType, AccessToken.class);
            create.setAccessible(true);
            return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) create.invoke(null, request, accessToken));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // --- HTTP ---

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod())) p.putAll(form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
        int status = 200;
        String body;
        // Only the authorization_code grant is served, and client_id, client_secret and
        // redirect_uri are never checked; a refresh_token grant gets invalid_grant, whereas
        // Google's endpoint checks the client and trades a refresh token for a new access token.
        if (path.equals("/accounts.google.com/o/oauth2/token")) {
            String email = p.get("code") == null ? null : googleCodes.remove(p.get("code"));
            if (email == null || !"authorization_code".equals(p.get("grant_type"))) {
                status = 400;
                body = "{\"error\":\"invalid_grant\",\"error_description\":\"Bad Request\"}";
            } else {
                String access = "ya29." + UUID.randomUUID();
                googleTokens.put(access, email);
                body = "{\"access_token\":" + q(access) + ",\"expires_in\":3599,\"refresh_token\":" + q("1//" + UUID.randomUUID())
                        + ",\"scope\":\"openid email profile\",\"token_type\":\"Bearer\",\"id_token\":" + q(idToken(email)) + "}";
            }
        } else if (path.equals("/www.googleapis.com/oauth2/v1/tokeninfo")) {
            String email = p.get("access_token") == null ? null : googleTokens.get(p.get("access_token"));
            if (email == null) {
                status = 400;
                body = "{\"error\":\"invalid_token\",\"error_description\":\"Invalid Value\"}";
            } else {
                body = "{\"user_id\":" + q(id(email)) + ",\"scope\":\"openid email profile\",\"expires_in\":3599,\"email\":" + q(email)
                        + ",\"verified_email\":true,\"access_type\":\"online\"}";
            }
        } else if (path.startsWith("/graph.facebook.com/") && path.endsWith("/me")) {
            String[] user = p.get("access_token") == null ? null : facebookTokens.get(p.get("access_token"));
            if (user == null) {
                status = 400;
                body = "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}";
            } else {
                // The fields parameter is ignored, so the answer always holds id and name, plus
                // email when one was given, and the name is always Test User; the Graph API
                // returns only the fields asked for, with the user's own name.
                body = "{\"id\":" + q(user[0]) + ",\"name\":" + q(user[1]) + (user[2] == null ? "" : ",\"email\":" + q(user[2])) + "}";
            }
        } else {
            status = 404;
            body = "{\"error\":{\"message\":\"Unknown path (sign-in stand-in)\",\"type\":\"GraphMethodException\",\"code\":100}}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Sends https requests for the three services' hosts to the running stand-in (once per JVM). */
    private static void route() {
        if (routed) return;
        routed = true;
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, null);
            }

            // The proxy argument is ignored, so every routed request goes straight to the loopback
            // server.
            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                SignInServices services = current;
                if (services == null || !HOSTS.contains(u.getHost())) {
                    throw new IOException("No network for " + u.getHost() + " (sign-in stand-in route)");
                }
                return new AndroidLikeConnection(u, (HttpURLConnection) new URL("http", "127.0.0.1", services.port(),
                        "/" + u.getHost() + u.getFile()).openConnection());
            }
        });
    }

    /**
     * The JDK's connection to the stand-in, behaving as Android's does where they differ: Android ignores
     * chunked streaming on a request with no body (the Facebook SDK sets it on its GETs), the JDK then fails.
     */
    private static final class AndroidLikeConnection extends HttpURLConnection {
        private final HttpURLConnection d;

        AndroidLikeConnection(URL url, HttpURLConnection d) {
            super(url);
            this.d = d;
        }

        /**
         * Fixed-length mode is dropped as well, so the JDK connection buffers the body and sets
         * its length itself, whereas Android honours fixed-length streaming.
         */
        @Override public void setChunkedStreamingMode(int chunkLength) { }
        @Override public void setFixedLengthStreamingMode(int contentLength) { }
        @Override public void connect() throws IOException { d.connect(); }
        @Override public void disconnect() { d.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public void setRequestMethod(String method) throws java.net.ProtocolException { d.setRequestMethod(method); }
        @Override public String getRequestMethod() { return d.getRequestMethod(); }
        @Override public void setDoOutput(boolean doOutput) { d.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return d.getDoOutput(); }
        @Override public void setDoInput(boolean doInput) { d.setDoInput(doInput); }
        @Override public void setUseCaches(boolean useCaches) { d.setUseCaches(useCaches); }
        @Override public void setConnectTimeout(int timeout) { d.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { d.setReadTimeout(timeout); }
        @Override public void setInstanceFollowRedirects(boolean follow) { d.setInstanceFollowRedirects(follow); }
        @Override public void setRequestProperty(String key, String value) { d.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { d.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return d.getRequestProperty(key); }
        @Override public java.io.OutputStream getOutputStream() throws IOException { return d.getOutputStream(); }
        @Override public InputStream getInputStream() throws IOException { return d.getInputStream(); }
        @Override public InputStream getErrorStream() { return d.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return d.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return d.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return d.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return d.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return d.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return d.getHeaderFields(); }
        @Override public String getContentType() { return d.getContentType(); }
        @Override public String getContentEncoding() { return d.getContentEncoding(); }
        @Override public int getContentLength() { return d.getContentLength(); }
    }

    // --- helpers ---

    private static String id(String key) {
        return String.valueOf(Math.abs((long) key.hashCode()) + 100_000_000_000L);
    }

    /** An id token shaped like Google's (header.payload.signature); nothing checks its signature. */
    private static String idToken(String email) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"iss\":\"https://accounts.google.com\",\"sub\":" + q(id(email)) + ",\"email\":" + q(email)
                + ",\"email_verified\":true,\"exp\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        return b.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".stand-in";
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
