package stubs.server;

import static stubs.server.StubServer.map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import stubs.server.State.User;

/**
 * The account API ("KS" protocol) of the stand-in: a PUT/POST to /api/v1 whose body is a JSON object of
 * strings with an "action". Success is {"response":200,...}; an error is
 * {"errors":[{"code":..,"long_desc":..}],"meta":{}} (sent with HTTP 200, which the client reads the same way).
 */
final class AccountApi {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final List<String> OAUTH = List.of("googleplus", "facebook", "apple");
    private static final List<String> PROTOCOLS = List.of("wireguard", "openvpn-plain", "wise-preferred-udp",
            "wise-preferred-tcp", "openvpn-wise2-udp-udp", "openvpn-wise2-tcp-tcp", "wise-tls", "ikev2");
    private static final String BLOCKED = "Too many wrong codes, this method is blocked for a while";

    private final State s;

    AccountApi(State state) {
        this.s = state;
    }

    /** An error reply; extra holds top-level keys of the reply (the TFA data). */
    static final class KsError extends RuntimeException {
        final int code;
        final Map<String, Object> extra = new LinkedHashMap<>();

        KsError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    Map<String, Object> handle(StubServer.Req r) {
        try {
            return dispatch(r, r.params);
        } catch (KsError e) {
            Map<String, Object> body = map("errors", List.of(map("code", e.code, "long_desc", e.getMessage())), "meta", Map.of());
            body.putAll(e.extra);
            return body;
        }
    }

    private Map<String, Object> dispatch(StubServer.Req r, Map<String, String> p) {
        String action = p.getOrDefault("action", "");
        switch (action) {
            case "login_v2": return login(p, false);
            case "login": return login(p, true);
            case "fast_login": return fastLogin(p);
            case "fast_registration": return register(p, false);
            case "register": return register(p, true);
            case "fast_migration": return migrateGuest(p, "fast");
            case "exist_apple_v2": return migrateGuest(p, "password");
            case "exist_apple_social_v2": return migrateGuest(p, "social");
            case "newapple": return newGuest(p);
            case "user_registration_status": return registrationStatus(p);
            case "social_login_only_v2": return socialLogin(p);
            case "social_registration_only_v2": return socialRegistration(p);
            case "recoveryaccountpasswordmailsend": return mailTo(p, "login", "password_reset");
            case "send_one_time_password": return mailTo(p, "login", "one_time_password");
            case "confirmaccount_mailsend_new": return mailTo(p, "login", "confirmation");
            case "confirmation_code_mail_send": return mailTo(p, "username", "tfa_code");
            case "confirmaccount_new": return confirmAccount(r);
            case "purchase_login": throw new KsError(343, "The purchase could not be verified");
            case "refresh_token_login": return refresh(p);
            case "logout": return logout(r);
            case "userinfo": return ok("userinfo", userInfoV1(auth(r)));
            case "userinfo_v2": return withOk(userInfoV2(auth(r)));
            case "account_status_v2_full": return ok("data", accountStatus(auth(r), r.remoteIp));
            case "changeuserflname": return changeName(r);
            case "add_firebase_token": auth(r).firebaseTokens.add(need(p, "token")); return ok();
            case "push_statistic": return pushStatistic(r);
            case "apppurchase": return appPurchase(r);
            case "purchases_by_services": return purchases(r);
            case "getbanner": return banner(r);
            case "viewbanner": return bannerEvent(r, true);
            case "clickbanner": return bannerEvent(r, false);
            case "vpn_regions": return regions(r);
            case "configinfo": return configInfo(r);
            case "wireguard_client_config": return wireguard(r);
            default: throw new KsError(501, action.isEmpty() ? "Invalid request: no action" : "Unknown action " + action);
        }
    }

    // --- helpers ---

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("response", 200);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> withOk(Map<String, Object> fields) {
        Map<String, Object> m = ok();
        m.putAll(fields);
        return m;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new KsError(502, "Missing parameter " + key);
        return v.trim();
    }

    private User requireUser(String login) {
        User u = s.findByLogin(login);
        if (u == null) throw new KsError(302, "Invalid login or password");
        return u;
    }

    /** A new login: must look like an e-mail address and be free. */
    private String newLogin(Map<String, String> p) {
        String login = need(p, "login");
        if (!EMAIL.matcher(login).matches()) throw new KsError(504, "Invalid e-mail address");
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        return login;
    }

    private User auth(StubServer.Req r) {
        User u = s.userFor(r.token, true);
        if (u == null) throw new KsError(503, "Session expired");
        return u;
    }

    /** The user when a token is sent (503 if it is not valid), null when none is sent. */
    private User optionalAuth(StubServer.Req r) {
        return r.token == null || r.token.isEmpty() ? null : auth(r);
    }

    private void sendMail(User u, String kind) {
        if (s.mail(u, kind) == null) throw new KsError(kind.equals("tfa_code") ? 608 : 361, "Too many e-mails sent, try again later");
    }

    /** A sign-in reply: tokens (the client's transport takes them off) plus user info. */
    private Map<String, Object> session(User u, String entry, boolean v1) {
        u.loginCount++;
        u.failedLogins = 0;
        return tokens(u, entry, v1);
    }

    private Map<String, Object> tokens(User u, String entry, boolean v1) {
        Map<String, Object> m = ok("username", u.login, "access_token", s.issue(u, true, entry).value(),
                "refresh_token", s.issue(u, false, entry).value(), "is_guest", u.guest);
        if (v1) m.put("userinfo", userInfoV1(u));
        else m.putAll(userInfoV2(u));
        return m;
    }

    private Map<String, Object> userInfoV2(User u) {
        return map("confirmed", u.confirmed, "need_confirmation", s.needsConfirmation(u), "username", u.login,
                "user_id", u.id, "autologin_url", "", "registration_datetime", u.createdAt, "is_guest", u.guest);
    }

    private Map<String, Object> userInfoV1(User u) {
        String full = (u.firstName + " " + u.lastName).trim();
        return map("confirmed", u.confirmed, "need_confirmation", s.needsConfirmation(u), "firstlogin", u.loginCount <= 1,
                "invites_available", false, "name", full.isEmpty() ? u.login : full, "username", u.login,
                "autologin_url", "", "firstname", u.firstName, "lastname", u.lastName, "company", "",
                "registration_datetime", u.createdAt, "is_guest", u.guest);
    }

    /**
     * The trial or a paid plan gives the firewall module until it ends. A plan is paid only when state says so
     * (no purchase can be verified here), and no lifetime plan can be had, so md_lifetime stays false.
     */
    private Map<String, Object> accountStatus(User u, String ip) {
        return map("real_location", map("ip", ip),
                "modules", map("firewall", !s.expired(u), "proto_rotator", false),
                "expired_timestamp", s.expiresAt(u), "today_timestamp", s.now(),
                "available_protocols", PROTOCOLS, "trial_period", !s.paid(u), "md_lifetime", false);
    }

    // --- sign in, registration ---

    private Map<String, Object> login(Map<String, String> p, boolean v1) {
        User u = requireUser(need(p, "login"));
        String password = need(p, "password");
        long now = s.now();
        String locked = "Too many login attempts for %s, try again later";
        if (u.lockedUntil > now) throw new KsError(303, locked);
        if (u.password == null) throw new KsError(323, "This account signs in with a one-time code or a social network");
        if (!u.password.equals(password)) {
            if (++u.failedLogins < 5) throw new KsError(302, "Invalid login or password");
            u.failedLogins = 0;
            u.lockedUntil = now + 300;
            throw new KsError(303, locked);
        }
        checkTfa(u, p, null);
        return session(u, "native", v1);
    }

    private Map<String, Object> fastLogin(Map<String, String> p) {
        User u = requireUser(need(p, "login"));
        String code = need(p, "one_time_password");
        if (u.tfaOn()) throw new KsError(615, "Sign in with a one-time code is off while two-factor authentication is on");
        if (s.useCode(u, "one_time_password", code) != 1) throw new KsError(307, "Invalid code");
        u.confirmed = true;  // the code came by e-mail, so the address is proven
        return session(u, "native", false);
    }

    /** register (with a password, a confirmation code is mailed) and fast_registration (none, a one-time code is mailed). */
    private Map<String, Object> register(Map<String, String> p, boolean withPassword) {
        String login = newLogin(p);
        String password = withPassword ? need(p, "password") : null;
        User u = s.createUser(login, password, false, false);
        if (withPassword) s.mail(u, "confirmation");
        else sendMail(u, "one_time_password");
        return ok();
    }

    private Map<String, Object> newGuest(Map<String, String> p) {
        String login = need(p, "login"), password = need(p, "password");
        if (!login.startsWith("newapple") || !login.contains("@")) throw new KsError(504, "Invalid guest login");
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        s.createUser(login, password, true, true);
        return ok();
    }

    /**
     * A guest becomes a full account and keeps its data: fast_migration (e-mail, one-time code mailed; the
     * client sends no guest password), exist_apple_v2 (e-mail and password), exist_apple_social_v2 (social network).
     */
    private Map<String, Object> migrateGuest(Map<String, String> p, String to) {
        User guest = s.findByLogin(need(p, "loginold"));
        if (guest == null || !guest.guest || (!to.equals("fast") && !need(p, "passwordold").equals(guest.password))) {
            throw new KsError(302, "Invalid login or password");
        }
        String service = to.equals("social") ? oauthService(p) : "native";
        String password = to.equals("password") ? need(p, "password") : null;
        guest.login = newLogin(p);
        guest.guest = false;
        guest.password = password;
        guest.confirmed = to.equals("social");
        if (to.equals("social")) guest.social.add(service);
        if (to.equals("fast")) {
            sendMail(guest, "one_time_password");
            return ok();
        }
        if (to.equals("password")) s.mail(guest, "confirmation");
        return session(guest, service, false);
    }

    /** status 1: no such account; 2: account with a password; 3: account without one (a one-time code is mailed). */
    private Map<String, Object> registrationStatus(Map<String, String> p) {
        String login = need(p, "login");
        User u = s.findByLogin(login);
        if (u == null) {
            if (!EMAIL.matcher(login).matches()) throw new KsError(504, "Invalid e-mail address");
            return ok("status", 1);
        }
        if (u.password != null) return ok("status", 2);
        sendMail(u, "one_time_password");
        return ok("status", 3);
    }

    /** Mails a code of a kind to an existing e-mail account. */
    private Map<String, Object> mailTo(Map<String, String> p, String key, String kind) {
        User u = s.findByLogin(need(p, key));
        if (u == null || u.guest) throw new KsError(504, "No account with this e-mail");
        if (kind.equals("confirmation") && u.confirmed) throw new KsError(301, "Account already confirmed");
        if (kind.equals("tfa_code")) {
            if (!u.tfaEmail) throw new KsError(502, "Two-factor codes by e-mail are not enabled");
            if (u.tfaBlockedUntil.getOrDefault(State.TFA_EMAIL, 0L) > s.now()) throw tfaError(u, 607, BLOCKED, null);
        }
        sendMail(u, kind);
        return ok();
    }

    private Map<String, Object> confirmAccount(StubServer.Req r) {
        User u = auth(r);
        if (!u.login.equalsIgnoreCase(need(r.params, "login"))) throw new KsError(302, "The login does not match the session");
        if (u.confirmed) throw new KsError(301, "Account already confirmed");
        if (s.useCode(u, "confirmation", need(r.params, "token")) != 1) throw new KsError(307, "Invalid code");
        u.confirmed = true;
        return ok();
    }

    // --- social networks (their sign-in services are stand-ins too: the server trusts what they hand back) ---

    private static JsonObject credentials(Map<String, String> p) {
        try {
            return JsonParser.parseString(need(p, "oauthcredentials")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new KsError(502, "Invalid oauth credentials");
        }
    }

    private static String oauthService(Map<String, String> p) {
        String service = need(p, "oauthservice");
        if (!OAUTH.contains(service)) throw new KsError(502, "Unknown oauth service");
        JsonObject c = credentials(p);
        boolean token = (c.has("accessToken") && !c.get("accessToken").isJsonNull()) || c.has("id_token") || c.has("auth_code");
        if (!token) throw new KsError(502, "No oauth token");
        return service;
    }

    /** An e-mail the network vouches for signs in to (and links) the account with that e-mail; none: 403. */
    private Map<String, Object> socialLogin(Map<String, String> p) {
        String service = oauthService(p);
        User u = p.get("login") == null ? null : s.findByLogin(p.get("login"));
        if (u == null) throw new KsError(403, "No account is registered for this social network sign-in");
        u.social.add(service);
        JsonObject c = credentials(p);
        Map<String, Object> social = map("login", u.login);
        for (String k : List.of("id_token", "refresh_token")) if (c.has(k)) social.put(k, c.get(k).getAsString());
        checkTfa(u, p, social);
        return session(u, service, false);
    }

    private Map<String, Object> socialRegistration(Map<String, String> p) {
        String service = oauthService(p);
        User u = s.createUser(newLogin(p), null, false, true);
        u.social.add(service);
        return session(u, service, false);
    }

    // --- two-factor authentication: 2 = authenticator app, 3 = code by e-mail, 10 = backup code ---

    private static boolean tfaEnabled(User u, int method) {
        return switch (method) {
            case State.TFA_APP -> u.tfaSecret != null;
            case State.TFA_EMAIL -> u.tfaEmail;
            case State.TFA_BACKUP -> u.tfaOn() && !u.backupCodes.isEmpty();
            default -> false;
        };
    }

    private KsError tfaError(User u, int code, String desc, Map<String, Object> social) {
        Map<String, Object> statuses = new LinkedHashMap<>();
        long now = s.now();
        for (int method : new int[]{State.TFA_APP, State.TFA_EMAIL, State.TFA_BACKUP}) {
            long blocked = u.tfaBlockedUntil.getOrDefault(method, 0L);
            if (tfaEnabled(u, method)) {
                statuses.put(String.valueOf(method), map("is_enabled", true, "is_active", blocked <= now, "activated_in", Math.max(0, blocked - now)));
            }
        }
        KsError e = new KsError(code, desc);
        e.extra.putAll(map("tfa_statuses", statuses, "tfa_recovery_keys_left", u.backupCodes.size(), "tfa_hardware_keys", List.of()));
        if (social != null) e.extra.put("auth_social_related_data", social);
        return e;
    }

    /** Passes when the user has no TFA or the request carries a right code; otherwise throws 603/604/606/607/611. */
    private void checkTfa(User u, Map<String, String> p, Map<String, Object> social) {
        if (!u.tfaOn()) return;
        String type = p.get("tfa_type_id"), token = p.get("tfa_token");
        if (type == null || token == null) throw tfaError(u, 603, "Two-factor authentication code required", social);
        int method;
        try {
            method = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            throw new KsError(502, "Invalid tfa_type_id");
        }
        if (!tfaEnabled(u, method)) throw new KsError(502, "This two-factor method is not enabled");
        long now = s.now();
        if (u.tfaBlockedUntil.getOrDefault(method, 0L) > now) throw tfaError(u, 607, BLOCKED, social);
        token = token.trim();
        boolean right;
        if (method == State.TFA_APP) {
            right = false;
            for (long t = now - 30; t <= now + 30; t += 30) right |= token.equals(Crypto.totp(u.tfaSecret, t));
        } else if (method == State.TFA_EMAIL) {
            int r = s.useCode(u, "tfa_code", token);
            if (r < 0) throw new KsError(611, "The code has expired, request a new one");
            right = r == 1;
        } else {
            right = u.backupCodes.remove(token);
        }
        if (right) {
            u.tfaFails.remove(method);
            return;
        }
        if (u.tfaFails.merge(method, 1, Integer::sum) >= 5) {
            u.tfaFails.remove(method);
            u.tfaBlockedUntil.put(method, now + 3600);
            throw tfaError(u, 607, BLOCKED, social);
        }
        throw method == State.TFA_BACKUP ? new KsError(606, "Invalid backup code") : new KsError(604, "Invalid code");
    }

    // --- session ---

    /** Takes the refresh token in the parameter refresh_token; each refresh hands out a new pair (refresh tokens are single-use). */
    private Map<String, Object> refresh(Map<String, String> p) {
        String old = need(p, "refresh_token");
        User u = s.userFor(old, false);
        if (u == null) throw new KsError(503, "Session expired");
        return tokens(u, s.tokens.remove(old).entry(), false);
    }

    /** Ends the session family the token belongs to (its sign-in method); other devices' sessions stay. */
    private Map<String, Object> logout(StubServer.Req r) {
        User u = auth(r);
        String entry = s.tokens.get(r.token).entry();
        s.tokens.values().removeIf(t -> t.userId() == u.id && t.entry().equals(entry));
        return ok();
    }

    private Map<String, Object> changeName(StubServer.Req r) {
        User u = auth(r);
        u.firstName = r.params.getOrDefault("firstname", "").trim();
        u.lastName = r.params.getOrDefault("lastname", "").trim();
        return ok();
    }

    private Map<String, Object> pushStatistic(StubServer.Req r) {
        auth(r).pushEvents.add(Map.of("event_id", need(r.params, "event_id"), "template_id", need(r.params, "template_id"),
                "at", String.valueOf(s.now())));
        return ok();
    }

    // --- purchases and sales ---

    /** There is no store to ask, so no receipt can be verified: every one is refused with 343 (and recorded). */
    private Map<String, Object> appPurchase(StubServer.Req r) {
        User u = auth(r);
        String type = need(r.params, "purch_type");
        if (!type.equals("google_play_purch") && !type.equals("app_amazon_purchase")) throw new KsError(502, "Unknown purchase type");
        u.purchaseAttempts.add(Map.of("purchaseid", need(r.params, "purchaseid"), "purch_type", type,
                "at", String.valueOf(s.now()), "result", "343"));
        throw new KsError(343, "The purchase could not be verified");
    }

    private Map<String, Object> purchases(StubServer.Req r) {
        optionalAuth(r);
        String platform = r.params.getOrDefault("purchase_platform", "");
        boolean bundle = "1".equals(r.params.get("show_md_bundle"));
        List<Map<String, Object>> list = new ArrayList<>();
        boolean known = platform.equals("Android") || platform.equals("web");
        for (State.Product pr : s.catalog) {
            if (!known || !"firewall_sa".equals(r.params.get("product")) || (pr.mdBundle() && !bundle)) continue;
            List<String> services = pr.mdBundle() ? List.of("firewall_sa", "vpn", "passwords") : List.of(pr.service());
            List<Object> info = new ArrayList<>();
            for (String sv : services) info.add(map("service", sv, "period", pr.periodType()));
            list.add(map("id", pr.id(), "service", pr.service(), "identifier", pr.identifier(), "name", pr.name(),
                    "description", pr.name(), "cost", pr.cost(),
                    "url", platform.equals("web") ? "http://" + r.host + "/buy/" + pr.id() : null,
                    "period_type", pr.periodType(), "period", pr.period(), "suite", pr.mdBundle(), "count", 1,
                    "info", info, "priority", pr.id(), "md_bundle", pr.mdBundle(),
                    "services", map("md_services", pr.mdBundle() ? services : List.of()), "recurring", pr.recurring()));
        }
        return ok("purchases", list);
    }

    /** The active offer, for accounts without a paid plan: {id, url} (also as link); none: no fields. */
    private Map<String, Object> banner(StubServer.Req r) {
        User u = optionalAuth(r);
        if (u != null && s.paid(u)) return ok();
        for (State.Banner b : s.banners.values()) {
            String url = "http://" + r.host + "/sales/" + b.id();
            if (b.active()) return ok("id", b.id(), "url", url, "link", url);
        }
        return ok();
    }

    private Map<String, Object> bannerEvent(StubServer.Req r, boolean view) {
        User u = auth(r);
        String id = need(r.params, "id");
        State.Banner b = s.banners.values().stream().filter(x -> String.valueOf(x.id()).equals(id)).findFirst().orElse(null);
        if (b == null) throw new KsError(502, "Unknown banner");
        (view ? u.bannerViews : u.bannerClicks).merge(b.id(), 1, Integer::sum);
        return ok();
    }

    // --- VPN servers and configs ---

    private Map<String, Object> regions(StubServer.Req r) {
        optionalAuth(r);
        List<Object> servers = new ArrayList<>(), free = new ArrayList<>();
        State.Region best = null;
        for (State.Region g : s.regions) {
            Map<String, Object> m = map("name", g.name, "description", g.description, "region", g.region,
                    "priority", g.priority, "isFree", g.free, "stage", 10, "p2p_allowed", !g.free,
                    "network_load_normalized", load(g), "location", map("longitude", g.lon, "latitude", g.lat));
            if (g.free) {
                if ("1".equals(r.params.get("free_regions"))) free.add(m);
            } else {
                servers.add(m);
                if (best == null || load(g) < load(best)) best = g;
            }
        }
        return ok("servers", servers, "personal_servers", List.of(), "free_servers", free, "stream_servers", List.of(),
                "optimal_servers", best == null ? List.of() : List.of(best.region));
    }

    /** Load from the configs handed out for the server (a stand-in server carries no traffic). */
    private static double load(State.Region g) {
        return Math.min(1.0, g.configsIssued / 100.0);
    }

    /** Paid servers need a running trial or plan (402 otherwise); free ones do not. */
    private State.Region regionFor(User u, String name) {
        for (State.Region g : s.regions) {
            if (!g.region.equals(name)) continue;
            if (!g.free && s.expired(u)) throw new KsError(402, "Your plan has ended: renew it to use this server");
            g.configsIssued++;
            return g;
        }
        throw new KsError(502, "Unknown region " + name);
    }

    /** The client sends the region under "hostname". Keys stay the same for a user and region. */
    private Map<String, Object> wireguard(StubServer.Req r) {
        User u = auth(r);
        if ("1".equals(r.params.get("is_vps"))) throw new KsError(502, "No personal server on this account");
        State.Region g = regionFor(u, need(r.params, "hostname"));
        String[] k = u.wgKeys.computeIfAbsent(g.region, x -> {
            String[] kp = Crypto.x25519();
            return new String[]{kp[0], kp[1], Crypto.b64(Crypto.randomBytes(32))};
        });
        return ok("wireguard_config", map("internal_ip", u.internalIp, "hostname", g.ip, "port", "51820",
                "dns_server", "10.64.0.1", "private_key", k[0], "server_public_key", g.wgServerKeys[1], "psk", k[2],
                "is_enabled", true, "region_name", g.name, "region_desc", g.description));
    }

    /** OpenVPN, Wise2, WISE-TLS and IKEv2: the server's CA for the region signs a client certificate per user. */
    private Map<String, Object> configInfo(StubServer.Req r) {
        User u = auth(r);
        String protocol = need(r.params, "protocol");
        if (!PROTOCOLS.contains(protocol) && !protocol.startsWith("openvpn-") && !protocol.startsWith("wise-")) {
            throw new KsError(502, "Unknown protocol " + protocol);
        }
        State.Region g = regionFor(u, need(r.params, "region"));
        if (g.caKey == null) {
            g.caKey = Crypto.ecKeyPair();
            g.caCert = Crypto.certificate("stub CA " + g.region, g.caKey, "stub CA " + g.region, g.caKey.getPrivate(), 3650);
        }
        KeyPair client = u.vpnClientKeys.computeIfAbsent(g.region, x -> Crypto.ecKeyPair());
        byte[] cert = Crypto.certificate("user " + u.id, client, "stub CA " + g.region, g.caKey.getPrivate(), 30);
        Map<String, Object> reply = ok("config", map("hostname", g.hostname(), "region_full", g.name,
                "region_description", g.description, "ca", Crypto.pem("CERTIFICATE", g.caCert),
                "cert", Crypto.pem("CERTIFICATE", cert), "key", Crypto.pem("PRIVATE KEY", client.getPrivate().getEncoded()),
                "cipher", "AES-256-GCM", "addresses", List.of(map("ip", g.ip)),
                "endpoints", List.of(map("port", "1194", "proto", "udp"), map("port", "443", "proto", "tcp"))));
        if (protocol.startsWith("wise") || protocol.contains("wise2")) {
            List<Object> ifaces = new ArrayList<>();
            for (String t : List.of("udp", "tcp")) ifaces.add(map("intype", t, "outtype", t, "remote_address", g.ip, "remote_port", 443));
            reply.put("wise2_config", map("network", map("keep_alive_time_seconds", 25, "max_idle_time_seconds", 120,
                    "udp_max_chunk_size_bytes", 1300, "tcp_max_chunk_size_bytes", 16384, "udp_max_datagram_queue_size", 64,
                    "max_garbage_size", 64, "interfaces", ifaces), "cryptobox", map("public_key", g.wise2Keys[1])));
        }
        return reply;
    }
}
