package stubs.server;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/** The in-memory state of the stand-in server. Every access happens under the lock of the State object. */
final class State {

    /** Blocking categories of the firewall: id and plain name (ids as the app knows them). */
    static final Map<Integer, String> CATEGORIES = new LinkedHashMap<>();

    static {
        CATEGORIES.put(15, "Download and file hosting");
        CATEGORIES.put(17, "Games");
        CATEGORIES.put(18, "Marketplaces and shopping");
        CATEGORIES.put(21, "Suspicious domains");
        CATEGORIES.put(64, "Social networks");
        CATEGORIES.put(65, "Fake news");
        CATEGORIES.put(67, "Gambling");
        CATEGORIES.put(68, "Drugs and alcohol");
        CATEGORIES.put(75, "Malware and ads");
        CATEGORIES.put(76, "Adult content");
    }

    static final int TFA_APP = 2, TFA_EMAIL = 3, TFA_BACKUP = 10;

    // Lifetimes; tests move the clock with StubServer.advanceClock.
    final long trialSeconds = 3 * 86_400L;
    final long accessTtl = 3_600L;
    final long refreshTtl = 30 * 86_400L;
    final long confirmGraceSeconds = 7 * 86_400L;
    long clockOffset;

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    final List<Mail> outbox = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final List<Product> catalog = new ArrayList<>();
    final Map<Integer, Banner> banners = new LinkedHashMap<>();
    long nextUserId = 1001;
    long nextDomainId = 1;
    int nextIp = 2;

    State() {
        regions.add(new Region("Germany", "Frankfurt", "de", 1, false, 50.11, 8.68, "192.0.2.10"));
        regions.add(new Region("Netherlands", "Amsterdam", "nl", 2, false, 52.37, 4.90, "192.0.2.20"));
        regions.add(new Region("United States", "New York", "us", 3, false, 40.71, -74.01, "192.0.2.30"));
        regions.add(new Region("Free server", "Helsinki", "fi-free", 10, true, 60.17, 24.94, "192.0.2.40"));

        catalog.add(new Product(1, "firewall_sa", "com.dordezo.dnsfw.1month.android.v1", "DNS Firewall, 1 month", 4.99, "month", 1, true, false));
        catalog.add(new Product(2, "firewall_sa", "com.dordezo.dnsfw.1year.android.v1", "DNS Firewall, 1 year", 29.99, "year", 1, true, false));
        catalog.add(new Product(3, "firewall_sa", "com.dordezo.dnsfw.lifetime.android.v1", "DNS Firewall, lifetime", 59.99, "year", 100, false, false));
        catalog.add(new Product(4, "md", "com.dordezo.md.1year.android.v1", "Bundle: firewall, VPN and passwords, 1 year", 79.99, "year", 1, true, true));

        banners.put(1, new Banner(1, "Spring sale: 50% off the yearly plan", true));
    }

    long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    // --- users ---

    User findByLogin(String login) {
        if (login == null) return null;
        String key = login.trim();
        for (User u : users.values()) if (u.login.equalsIgnoreCase(key)) return u;
        return null;
    }

    User createUser(String login, String password, boolean guest, boolean confirmed) {
        User u = new User(nextUserId++, login.trim(), now());
        u.password = password;
        u.guest = guest;
        u.confirmed = confirmed;
        u.trialEnds = u.createdAt + trialSeconds;
        u.internalIp = "10.64." + (nextIp / 250) + "." + (nextIp % 250 + 2);
        nextIp++;
        users.put(u.id, u);
        return u;
    }

    long expiresAt(User u) {
        return Math.max(u.trialEnds, u.paidUntil);
    }

    boolean expired(User u) {
        return expiresAt(u) <= now();
    }

    boolean paid(User u) {
        return u.paidUntil > now();
    }

    boolean needsConfirmation(User u) {
        return !u.confirmed && now() - u.createdAt > confirmGraceSeconds;
    }

    // --- tokens ---

    Token issue(User u, boolean access, String entry) {
        long exp = now() + (access ? accessTtl : refreshTtl);
        String payload = "{\"sub\":" + u.id + ",\"typ\":\"" + (access ? "access" : "refresh")
                + "\",\"exp\":" + exp + ",\"entry_point_type\":\"" + entry + "\"}";
        Token t = new Token(Crypto.token(payload), u.id, access, exp, entry);
        tokens.put(t.value(), t);
        return t;
    }

    /** The user behind a live token of the given kind, or null. */
    User userFor(String token, boolean access) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || t.access() != access || t.exp() <= now()) return null;
        return users.get(t.userId());
    }

    // --- mail (there is no mail server: mails are kept in the outbox and printed) ---

    /** Sends a code of the given kind to the user, or returns null when the rate limit (5 per 15 min) is hit. */
    String mail(User u, String kind) {
        long since = now() - 900;
        long recent = outbox.stream().filter(m -> m.to.equals(u.login) && m.at > since).count();
        if (recent >= 5) return null;
        String code = Crypto.digits(kind.equals("password_reset") ? 12 : 6);
        u.codes.put(kind, new Code(code, now() + 600));
        Mail m = new Mail(u.login, kind, code, now());
        outbox.add(m);
        System.out.println("[backend-stub] mail to " + m.to + " (" + kind + "): " + code);
        return code;
    }

    /** Checks and consumes a mailed code: 1 = right, 0 = wrong, -1 = none or expired. */
    int useCode(User u, String kind, String given) {
        Code c = u.codes.get(kind);
        if (c == null || c.expires <= now()) {
            u.codes.remove(kind);
            return -1;
        }
        if (c.value.equals(given == null ? "" : given.trim())) {
            u.codes.remove(kind);
            return 1;
        }
        if (++c.tries >= 5) u.codes.remove(kind);
        return 0;
    }

    // --- model ---

    static final class User {
        final long id;
        final long createdAt;
        String login;
        String password;            // null: signs in by one-time code or a social network
        boolean guest, confirmed;
        String firstName = "", lastName = "";
        final Set<String> social = new TreeSet<>();   // linked oauth services (googleplus, facebook, apple)
        long trialEnds, paidUntil;
        int loginCount, failedLogins;
        long lockedUntil;
        final Map<String, Code> codes = new LinkedHashMap<>();
        // two-factor authentication
        byte[] tfaSecret;            // authenticator app (method 2) when set
        boolean tfaEmail;            // code by e-mail (method 3)
        final List<String> backupCodes = new ArrayList<>();  // method 10
        final Map<Integer, Integer> tfaFails = new TreeMap<>();
        final Map<Integer, Long> tfaBlockedUntil = new TreeMap<>();
        // firewall
        final Map<Integer, Boolean> categories = new TreeMap<>();
        boolean allDomains = true;
        boolean statEnabled;
        final Map<Long, Domain> domains = new LinkedHashMap<>();
        final TreeMap<Long, Long> blockedPerDay = new TreeMap<>();  // epoch day -> blocked requests
        // misc
        final Set<String> firebaseTokens = new LinkedHashSet<>();
        final List<Map<String, String>> pushEvents = new ArrayList<>();
        final List<Map<String, String>> purchaseAttempts = new ArrayList<>();
        final Map<Integer, Integer> bannerViews = new TreeMap<>(), bannerClicks = new TreeMap<>();
        String internalIp;
        final Map<String, String[]> wgKeys = new TreeMap<>();      // region -> {private, public, psk}
        final Map<String, KeyPair> vpnClientKeys = new TreeMap<>(); // region -> client key for OpenVPN

        User(long id, String login, long createdAt) {
            this.id = id;
            this.login = login;
            this.createdAt = createdAt;
            for (Integer c : CATEGORIES.keySet()) categories.put(c, false);
        }

        boolean tfaOn() {
            return tfaSecret != null || tfaEmail;
        }
    }

    record Token(String value, long userId, boolean access, long exp, String entry) {
    }

    static final class Code {
        final String value;
        final long expires;
        int tries;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    record Mail(String to, String kind, String code, long at) {
    }

    static final class Domain {
        final long id;
        final String domain;
        boolean allowed;

        Domain(long id, String domain, boolean allowed) {
            this.id = id;
            this.domain = domain;
            this.allowed = allowed;
        }
    }

    static final class Region {
        final String name, description, region, ip;
        final int priority;
        final boolean free;
        final double lat, lon;
        final String[] wgServerKeys = Crypto.x25519();
        final String[] wise2Keys = Crypto.x25519();
        KeyPair caKey;
        byte[] caCert;
        int configsIssued;

        Region(String name, String description, String region, int priority, boolean free, double lat, double lon, String ip) {
            this.name = name;
            this.description = description;
            this.region = region;
            this.priority = priority;
            this.free = free;
            this.lat = lat;
            this.lon = lon;
            this.ip = ip;
        }

        String hostname() {
            return region + ".vpn.stub.invalid";
        }
    }

    record Product(int id, String service, String identifier, String name, double cost, String periodType,
                   int period, boolean recurring, boolean mdBundle) {
    }

    record Banner(int id, String title, boolean active) {
    }
}
