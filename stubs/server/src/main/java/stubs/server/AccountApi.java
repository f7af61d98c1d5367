package stubs.server;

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

    private final State s;

    AccountApi(State state) {
        this.s = state;
    }

    /** An error reply; extra holds top-level keys (TFA data), params keys of the error object. */
    static final class KsError extends RuntimeException {
        final int code;
        final Map<String, Object> extra = new LinkedHashMap<>();
        final Map<String, Object> params = new LinkedHashMap<>();

        KsError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    Map<String, Object> handle(StubServer.Req r) {
        try {
            return dispatch(r);
        } catch (KsError e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("code", e.code);
            err.put("long_desc", e.getMessage());
            err.putAll(e.params);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("errors", List.of(err));
            body.put("meta", Map.of());
            body.putAll(e.extra);
            return body;
        }
    }

    private Map<String, Object> dispatch(StubServer.Req r) {
        String action = r.params.get("action");
        if (action == null || action.isEmpty()) throw new KsError(501, "Invalid request: no action");
        Map<String, String> p = r.params;
        switch (action) {
            case "login_v2": return login(p, false);
            case "login": return login(p, true);
            case "fast_login": return fastLogin(p);
            case "fast_registration": return fastRegistration(p);
            case "fast_migration": return fastMigration(p);
            case "register": return register(p);
            case "newapple": return newGuest(p);
            case "exist_apple_v2": return migrateGuest(p, false);
            case "exist_apple_social_v2": return migrateGuest(p, true);
            case "user_registration_status": return registrationStatus(p);
            case "social_login_only_v2": return socialLogin(p);
            case "social_registration_only_v2": return socialRegistration(p);
            case "recoveryaccountpasswordmailsend": return recovery(p);
            case "send_one_time_password": return sendOneTimePassword(p);
            case "confirmation_code_mail_send": return tfaMail(p);
            case "confirmaccount_mailsend_new": return resendConfirmation(p);
            case "confirmaccount_new": return confirmAccount(r);
            case "purchase_login": throw new KsError(343, "The purchase could not be verified");
            case "refresh_token_login": return refresh(p);
            case "logout": return logout(r);
            case "userinfo": return withResponse(Map.of("userinfo", userInfoV1(auth(r))));
            case "userinfo_v2": return withResponse(userInfoV2(auth(r)));
            case "account_status_v2_full": return withResponse(Map.of("data", accountStatus(auth(r), r.remoteIp)));
            case "changeuserflname": return changeName(r);
            case "add_firebase_token": return addFirebaseToken(r);
            case "push_statistic": return pushStatistic(r);
            case "apppurchase": return appPurchase(r);
            case "purchases_by_services": return purchases(r);
            case "getbanner": return banner(r);
            case "viewbanner": return bannerEvent(r, true);
            case "clickbanner": return bannerEvent(r, false);
            case "vpn_regions": return regions(r);
            case "configinfo": return configInfo(r);
            case "wireguard_client_config": return wireguard(r);
            default: throw new KsError(501, "Unknown action " + action);
        }
    }

    // --- helpers ---

    private static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("response", 200);
        return m;
    }

    private static Map<String, Object> withResponse(Map<String, Object> fields) {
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

    private static void requireEmail(String login) {
        if (!EMAIL.matcher(login).matches()) throw new KsError(504, "Invalid e-mail address");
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

    private void sendMail(User u, String kind, int limitCode) {
        if (s.mail(u, kind) == null) throw new KsError(limitCode, "Too many e-mails sent, try again later");
    }

    /** The login reply: tokens (taken off by the client's transport) plus user info. */
    private Map<String, Object> session(User u, String entry, boolean v1) {
        u.loginCount++;
        u.failedLogins = 0;
        Map<String, Object> m = ok();
        m.put("username", u.login);
        m.put("access_token", s.issue(u, true, entry).value);
        m.put("refresh_token", s.issue(u, false, entry).value);
        m.put("is_guest", u.guest);
        if (v1) m.put("userinfo", userInfoV1(u));
        else m.putAll(userInfoV2(u));
        return m;
    }

    private Map<String, Object> userInfoV2(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("confirmed", u.confirmed);
        m.put("need_confirmation", s.needsConfirmation(u));
        m.put("username", u.login);
        m.put("user_id", u.id);
        m.put("autologin_url", "");
        m.put("registration_datetime", u.createdAt);
        m.put("is_guest", u.guest);
        return m;
    }

    private Map<String, Object> userInfoV1(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("confirmed", u.confirmed);
        m.put("need_confirmation", s.needsConfirmation(u));
        m.put("firstlogin", u.loginCount <= 1);
        m.put("invites_available", false);
        String full = (u.firstName + " " + u.lastName).trim();
        m.put("name", full.isEmpty() ? u.login : full);
        m.put("username", u.login);
        m.put("autologin_url", "");
        m.put("firstname", u.firstName);
        m.put("lastname", u.lastName);
        m.put("company", "");
        m.put("registration_datetime", u.createdAt);
        m.put("is_guest", u.guest);
        return m;
    }

    private Map<String, Object> accountStatus(User u, String ip) {
        long now = s.now();
        boolean expired = s.expired(u);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("real_location", Map.of("ip", ip));
        Map<String, Object> modules = new LinkedHashMap<>();
        modules.put("firewall", !expired);       // the trial or a paid plan gives the firewall until it ends
        modules.put("proto_rotator", false);
        d.put("modules", modules);
        d.put("expired_timestamp", s.expiresAt(u));
        d.put("today_timestamp", now);
        d.put("available_protocols", PROTOCOLS);
        d.put("trial_period", !s.paid(u));
        d.put("md_lifetime", u.mdLifetime);
        return d;
    }

    // --- sign in, registration ---

    private Map<String, Object> login(Map<String, String> p, boolean v1) {
        User u = requireUser(need(p, "login"));
        String password = need(p, "password");
        long now = s.now();
        if (u.lockedUntil > now) throw new KsError(303, "Too many login attempts for %s, try again later");
        if (u.password == null) throw new KsError(323, "This account signs in with a one-time code or a social network");
        if (!u.password.equals(password)) {
            if (++u.failedLogins >= 5) {
                u.failedLogins = 0;
                u.lockedUntil = now + 300;
                throw new KsError(303, "Too many login attempts for %s, try again later");
            }
            throw new KsError(302, "Invalid login or password");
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

    private Map<String, Object> fastRegistration(Map<String, String> p) {
        String login = need(p, "login");
        requireEmail(login);
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        User u = s.createUser(login, null, false, false);
        sendMail(u, "one_time_password", 361);
        return ok();
    }

    private Map<String, Object> register(Map<String, String> p) {
        String login = need(p, "login");
        String password = need(p, "password");
        requireEmail(login);
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        User u = s.createUser(login, password, false, false);
        s.mail(u, "confirmation");
        return ok();
    }

    private Map<String, Object> newGuest(Map<String, String> p) {
        String login = need(p, "login");
        String password = need(p, "password");
        if (!login.startsWith("newapple") || !login.contains("@")) throw new KsError(504, "Invalid guest login");
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        s.createUser(login, password, true, true);
        return ok();
    }

    /** exist_apple_v2 (to e-mail and password) and exist_apple_social_v2 (to a social account): the guest keeps its data. */
    private Map<String, Object> migrateGuest(Map<String, String> p, boolean social) {
        User guest = s.findByLogin(need(p, "loginold"));
        if (guest == null || !guest.guest || !need(p, "passwordold").equals(guest.password)) {
            throw new KsError(302, "Invalid login or password");
        }
        String service = social ? oauthService(p) : null;
        String login = need(p, "login");
        requireEmail(login);
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        guest.login = login.toLowerCase();
        guest.guest = false;
        if (social) {
            guest.password = null;
            guest.social.add(service);
            guest.confirmed = true;
        } else {
            guest.password = need(p, "password");
            guest.confirmed = false;
            s.mail(guest, "confirmation");
        }
        s.revokeAll(guest);
        return session(guest, social ? service : "native", false);
    }

    private Map<String, Object> fastMigration(Map<String, String> p) {
        User guest = s.findByLogin(need(p, "loginold"));
        if (guest == null || !guest.guest) throw new KsError(302, "Invalid login or password");
        String login = need(p, "login");
        requireEmail(login);
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        guest.login = login.toLowerCase();
        guest.guest = false;
        guest.password = null;
        guest.confirmed = false;
        s.revokeAll(guest);
        sendMail(guest, "one_time_password", 361);
        return ok();
    }

    /** status 1: no such account; 2: account with a password; 3: account without one (a one-time code is mailed). */
    private Map<String, Object> registrationStatus(Map<String, String> p) {
        String login = need(p, "login");
        User u = s.findByLogin(login);
        int status;
        if (u == null) {
            requireEmail(login);
            status = 1;
        } else if (u.password != null) {
            status = 2;
        } else {
            sendMail(u, "one_time_password", 361);
            status = 3;
        }
        return withResponse(Map.of("status", status));
    }

    // --- social networks (the sign-in services are stand-ins too: the server trusts what they hand back) ---

    private String oauthService(Map<String, String> p) {
        String service = need(p, "oauthservice");
        if (!OAUTH.contains(service)) throw new KsError(502, "Unknown oauth service");
        try {
            var creds = com.google.gson.JsonParser.parseString(need(p, "oauthcredentials")).getAsJsonObject();
            boolean hasToken = (creds.has("accessToken") && !creds.get("accessToken").isJsonNull())
                    || creds.has("id_token") || creds.has("auth_code");
            if (!hasToken) throw new KsError(502, "No oauth token");
        } catch (IllegalStateException | com.google.gson.JsonParseException e) {
            throw new KsError(502, "Invalid oauth credentials");
        }
        return service;
    }

    private Map<String, Object> socialLogin(Map<String, String> p) {
        String service = oauthService(p);
        String login = p.get("login");
        User u = login == null ? null : s.findByLogin(login);
        if (u == null) throw new KsError(403, "No account is registered for this social network sign-in");
        u.social.add(service);  // an e-mail the network vouches for links to the account with that e-mail
        Map<String, Object> socialData = new LinkedHashMap<>();
        socialData.put("login", u.login);
        var creds = com.google.gson.JsonParser.parseString(p.get("oauthcredentials")).getAsJsonObject();
        if (creds.has("id_token")) socialData.put("id_token", creds.get("id_token").getAsString());
        if (creds.has("refresh_token")) socialData.put("refresh_token", creds.get("refresh_token").getAsString());
        checkTfa(u, p, socialData);
        return session(u, service, false);
    }

    private Map<String, Object> socialRegistration(Map<String, String> p) {
        String service = oauthService(p);
        String login = need(p, "login");
        requireEmail(login);
        if (s.findByLogin(login) != null) throw new KsError(310, "User already exists");
        User u = s.createUser(login, null, false, true);
        u.social.add(service);
        return session(u, service, false);
    }

    // --- two-factor authentication ---

    private Map<String, Object> tfaStatuses(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        long now = s.now();
        for (int method : new int[]{State.TFA_APP, State.TFA_EMAIL, State.TFA_BACKUP}) {
            if (!tfaEnabled(u, method)) continue;
            long blocked = u.tfaBlockedUntil.getOrDefault(method, 0L);
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("is_enabled", true);
            st.put("is_active", blocked <= now);
            st.put("activated_in", Math.max(0, blocked - now));
            m.put(String.valueOf(method), st);
        }
        return m;
    }

    private static boolean tfaEnabled(User u, int method) {
        return switch (method) {
            case State.TFA_APP -> u.tfaSecret != null;
            case State.TFA_EMAIL -> u.tfaEmail;
            case State.TFA_BACKUP -> u.tfaOn() && !u.backupCodes.isEmpty();
            default -> false;
        };
    }

    private KsError tfaError(User u, int code, String desc, Map<String, Object> socialData) {
        KsError e = new KsError(code, desc);
        e.extra.put("tfa_statuses", tfaStatuses(u));
        e.extra.put("tfa_recovery_keys_left", u.backupCodes.size());
        e.extra.put("tfa_hardware_keys", List.of());
        if (socialData != null) e.extra.put("auth_social_related_data", socialData);
        return e;
    }

    /** Passes when the user has no TFA or the request carries a right code; otherwise throws 603/604/606/607/611. */
    private void checkTfa(User u, Map<String, String> p, Map<String, Object> socialData) {
        if (!u.tfaOn()) return;
        String type = p.get("tfa_type_id"), token = p.get("tfa_token");
        if (type == null || token == null) throw tfaError(u, 603, "Two-factor authentication code required", socialData);
        int method;
        try {
            method = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            throw new KsError(502, "Invalid tfa_type_id");
        }
        if (!tfaEnabled(u, method)) throw new KsError(502, "This two-factor method is not enabled");
        long now = s.now();
        if (u.tfaBlockedUntil.getOrDefault(method, 0L) > now) {
            throw tfaError(u, 607, "Too many wrong codes, this method is blocked for a while", socialData);
        }
        token = token.trim();
        boolean right;
        if (method == State.TFA_APP) {
            right = token.equals(Crypto.totp(u.tfaSecret, now)) || token.equals(Crypto.totp(u.tfaSecret, now - 30))
                    || token.equals(Crypto.totp(u.tfaSecret, now + 30));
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
        int fails = u.tfaFails.merge(method, 1, Integer::sum);
        if (fails >= 5) {
            u.tfaFails.remove(method);
            u.tfaBlockedUntil.put(method, now + 3600);
            throw tfaError(u, 607, "Too many wrong codes, this method is blocked for a while", socialData);
        }
        throw method == State.TFA_BACKUP ? new KsError(606, "Invalid backup code") : new KsError(604, "Invalid code");
    }

    private Map<String, Object> tfaMail(Map<String, String> p) {
        User u = requireUser(need(p, "username"));
        if (!u.tfaEmail) throw new KsError(502, "Two-factor codes by e-mail are not enabled");
        if (u.tfaBlockedUntil.getOrDefault(State.TFA_EMAIL, 0L) > s.now()) {
            throw tfaError(u, 607, "Too many wrong codes, this method is blocked for a while", null);
        }
        sendMail(u, "tfa_code", 608);
        return ok();
    }

    // --- codes, confirmation, recovery ---

    private Map<String, Object> sendOneTimePassword(Map<String, String> p) {
        User u = s.findByLogin(need(p, "login"));
        if (u == null) throw new KsError(504, "No account with this e-mail");
        if (u.guest) throw new KsError(504, "Guest accounts have no e-mail");
        sendMail(u, "one_time_password", 361);
        return ok();
    }

    private Map<String, Object> recovery(Map<String, String> p) {
        User u = s.findByLogin(need(p, "login"));
        if (u == null || u.guest) throw new KsError(504, "No account with this e-mail");
        sendMail(u, "password_reset", 361);
        return ok();
    }

    private Map<String, Object> resendConfirmation(Map<String, String> p) {
        User u = s.findByLogin(need(p, "login"));
        if (u == null || u.guest) throw new KsError(504, "No account with this e-mail");
        if (u.confirmed) throw new KsError(301, "Account already confirmed");
        sendMail(u, "confirmation", 361);
        return ok();
    }

    private Map<String, Object> confirmAccount(StubServer.Req r) {
        User u = auth(r);
        String login = need(r.params, "login");
        if (!u.login.equalsIgnoreCase(login)) throw new KsError(302, "The login does not match the session");
        if (u.confirmed) throw new KsError(301, "Account already confirmed");
        if (s.useCode(u, "confirmation", need(r.params, "token")) != 1) throw new KsError(307, "Invalid code");
        u.confirmed = true;
        return ok();
    }

    // --- session ---

    private Map<String, Object> refresh(Map<String, String> p) {
        String old = need(p, "refresh_token");
        User u = s.userFor(old, false);
        if (u == null) throw new KsError(503, "Session expired");
        String entry = s.tokens.get(old).entry;
        s.tokens.remove(old);  // refresh tokens are single-use: each refresh hands out a new pair
        u.loginCount--;        // a refresh is not a new sign-in
        return session(u, entry, false);
    }

    private Map<String, Object> logout(StubServer.Req r) {
        User u = auth(r);
        String entry = s.tokens.get(r.token).entry;
        s.tokens.values().removeIf(t -> t.userId == u.id && t.entry.equals(entry));
        return ok();
    }

    private Map<String, Object> changeName(StubServer.Req r) {
        User u = auth(r);
        u.firstName = r.params.getOrDefault("firstname", "").trim();
        u.lastName = r.params.getOrDefault("lastname", "").trim();
        return ok();
    }

    private Map<String, Object> addFirebaseToken(StubServer.Req r) {
        User u = auth(r);
        u.firebaseTokens.add(need(r.params, "token"));
        return ok();
    }

    private Map<String, Object> pushStatistic(StubServer.Req r) {
        User u = auth(r);
        u.pushEvents.add(Map.of("event_id", need(r.params, "event_id"), "template_id", need(r.params, "template_id"),
                "at", String.valueOf(s.now())));
        return ok();
    }

    // --- purchases and sales ---

    /** There is no store to ask, so no receipt can be verified: every one is refused with 343 (and recorded). */
    private Map<String, Object> appPurchase(StubServer.Req r) {
        User u = auth(r);
        String type = need(r.params, "purch_type");
        if (!type.equals("google_play_purch") && !type.equals("app_amazon_purchase")) throw new KsError(502, "Unknown purchase type");
        Map<String, String> attempt = new LinkedHashMap<>();
        attempt.put("purchaseid", need(r.params, "purchaseid"));
        attempt.put("purch_type", type);
        attempt.put("at", String.valueOf(s.now()));
        attempt.put("result", "343");
        u.purchaseAttempts.add(attempt);
        throw new KsError(343, "The purchase could not be verified");
    }

    private Map<String, Object> purchases(StubServer.Req r) {
        optionalAuth(r);
        String product = r.params.getOrDefault("product", "");
        String platform = r.params.getOrDefault("purchase_platform", "");
        boolean bundle = "1".equals(r.params.get("show_md_bundle"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (product.equals("firewall_sa") && (platform.equals("Android") || platform.equals("web"))) {
            for (State.Product pr : s.catalog) {
                if (pr.mdBundle() && !bundle) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", pr.id());
                m.put("service", pr.service());
                m.put("identifier", pr.identifier());
                m.put("name", pr.name());
                m.put("description", pr.name());
                m.put("cost", pr.cost());
                m.put("url", platform.equals("web") ? "http://" + r.host + "/buy/" + pr.id() : null);
                m.put("period_type", pr.periodType());
                m.put("period", pr.period());
                m.put("suite", pr.mdBundle());
                m.put("count", 1);
                m.put("info", pr.mdBundle()
                        ? List.of(Map.of("service", "firewall_sa", "period", pr.periodType()), Map.of("service", "vpn", "period", pr.periodType()))
                        : List.of(Map.of("service", pr.service(), "period", pr.periodType())));
                m.put("priority", pr.id());
                m.put("md_bundle", pr.mdBundle());
                m.put("services", Map.of("md_services", pr.mdBundle() ? List.of("firewall_sa", "vpn", "passwords") : List.of()));
                m.put("recurring", pr.recurring());
                list.add(m);
            }
        }
        return withResponse(Map.of("purchases", list));
    }

    private Map<String, Object> banner(StubServer.Req r) {
        User u = optionalAuth(r);
        Map<String, Object> m = ok();
        if (u != null && s.paid(u)) return m;  // offers are shown to unpaid accounts only
        for (State.Banner b : s.banners.values()) {
            if (!b.active) continue;
            String url = "http://" + r.host + "/sales/" + b.id;
            m.put("id", b.id);
            m.put("url", url);
            m.put("link", url);
            break;
        }
        return m;
    }

    private Map<String, Object> bannerEvent(StubServer.Req r, boolean view) {
        User u = auth(r);
        int id;
        try {
            id = Integer.parseInt(need(r.params, "id"));
        } catch (NumberFormatException e) {
            throw new KsError(502, "Invalid banner id");
        }
        if (!s.banners.containsKey(id)) throw new KsError(502, "Unknown banner");
        (view ? u.bannerViews : u.bannerClicks).merge(id, 1, Integer::sum);
        return ok();
    }

    // --- VPN servers and configs ---

    private Map<String, Object> regions(StubServer.Req r) {
        optionalAuth(r);
        boolean withFree = "1".equals(r.params.get("free_regions"));
        List<Object> servers = new ArrayList<>(), free = new ArrayList<>();
        State.Region best = null;
        for (State.Region g : s.regions) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", g.name);
            m.put("description", g.description);
            m.put("region", g.region);
            m.put("priority", g.priority);
            m.put("isFree", g.free);
            m.put("stage", 10);
            m.put("p2p_allowed", !g.free);
            m.put("network_load_normalized", load(g));
            m.put("location", Map.of("longitude", g.lon, "latitude", g.lat));
            if (g.free) {
                if (withFree) free.add(m);
            } else {
                servers.add(m);
                if (best == null || load(g) < load(best)) best = g;
            }
        }
        Map<String, Object> m = ok();
        m.put("servers", servers);
        m.put("personal_servers", List.of());
        m.put("free_servers", free);
        m.put("stream_servers", List.of());
        m.put("optimal_servers", best == null ? List.of() : List.of(best.region));
        return m;
    }

    /** Load from the configs handed out for the server (a stand-in server has no real traffic). */
    private static double load(State.Region g) {
        return Math.min(1.0, g.configsIssued / 100.0);
    }

    private State.Region regionFor(User u, String name) {
        for (State.Region g : s.regions) {
            if (g.region.equals(name)) {
                if (!g.free && s.expired(u)) throw new KsError(402, "Your plan has ended: renew it to use this server");
                g.configsIssued++;
                return g;
            }
        }
        throw new KsError(502, "Unknown region " + name);
    }

    private Map<String, Object> wireguard(StubServer.Req r) {
        User u = auth(r);
        if ("1".equals(r.params.get("is_vps"))) throw new KsError(502, "No personal server on this account");
        State.Region g = regionFor(u, need(r.params, "hostname"));
        String[] keys = u.wgKeys.computeIfAbsent(g.region, k -> {
            String[] kp = Crypto.x25519();
            return new String[]{kp[0], kp[1], Crypto.b64(Crypto.randomBytes(32))};
        });
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("internal_ip", u.internalIp);
        c.put("hostname", g.ip);
        c.put("port", "51820");
        c.put("dns_server", "10.64.0.1");
        c.put("private_key", keys[0]);
        c.put("server_public_key", g.wgServerKeys[1]);
        c.put("psk", keys[2]);
        c.put("is_enabled", true);
        c.put("region_name", g.name);
        c.put("region_desc", g.description);
        return withResponse(Map.of("wireguard_config", c));
    }

    /** OpenVPN, Wise2, WISE-TLS and IKEv2 configs: the server's own CA signs a client certificate per user and region. */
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
        KeyPair client = u.vpnClientKeys.computeIfAbsent(g.region, k -> Crypto.ecKeyPair());
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("hostname", g.hostname());
        c.put("region_full", g.name);
        c.put("region_description", g.description);
        c.put("ca", Crypto.pem("CERTIFICATE", g.caCert));
        c.put("cert", Crypto.pem("CERTIFICATE", Crypto.certificate("user " + u.id, client, "stub CA " + g.region, g.caKey.getPrivate(), 30)));
        c.put("key", Crypto.pem("PRIVATE KEY", client.getPrivate().getEncoded()));
        c.put("cipher", "AES-256-GCM");
        c.put("addresses", List.of(Map.of("ip", g.ip)));
        c.put("endpoints", List.of(Map.of("port", "1194", "proto", "udp"), Map.of("port", "443", "proto", "tcp")));
        Map<String, Object> m = withResponse(Map.of("config", c));
        if (protocol.startsWith("wise") || protocol.contains("wise2")) {
            Map<String, Object> net = new LinkedHashMap<>();
            net.put("keep_alive_time_seconds", 25);
            net.put("max_idle_time_seconds", 120);
            net.put("udp_max_chunk_size_bytes", 1300);
            net.put("tcp_max_chunk_size_bytes", 16384);
            net.put("udp_max_datagram_queue_size", 64);
            net.put("max_garbage_size", 64);
            net.put("interfaces", List.of(
                    Map.of("intype", "udp", "outtype", "udp", "remote_address", g.ip, "remote_port", 443),
                    Map.of("intype", "tcp", "outtype", "tcp", "remote_address", g.ip, "remote_port", 443)));
            m.put("wise2_config", Map.of("network", net, "cryptobox", Map.of("public_key", g.wise2Keys[1])));
        }
        return m;
    }
}
