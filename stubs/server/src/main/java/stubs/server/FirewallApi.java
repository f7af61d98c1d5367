package stubs.server;

import static stubs.server.StubServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.server.State.Domain;
import stubs.server.State.User;

/**
 * The firewall REST API of the stand-in (the paths of app/firewall/api/ClientConnection.kt). Every reply is
 * {success, errors[{code, description}], data}; errors come with an HTTP error status. The user
 * is the one whose account-API access token is in X-KS-ACCESS-TOKEN. Lists: 1 = white (allowed), 2 = black.
 */
final class FirewallApi {

    private static final Pattern DOMAIN = Pattern.compile("^(?=.{1,253}$)([a-z0-9]([a-z0-9-]{0,61}[a-z0-9])?\\.)+[a-z][a-z0-9-]{0,61}[a-z0-9]$");
    private static final Pattern CATEGORY = Pattern.compile("^/api/v1/categories/(\\d+)$");
    private static final Pattern DOMAIN_ID = Pattern.compile("^/api/v1/domains/(\\d+)$");
    private static final Pattern LIST = Pattern.compile("^/api/v1/lists/(\\d+)/domains$");
    /** The service's own domains: they stay reachable whatever the user's lists say. */
    private static final List<String> GLOBAL_WHITE_LIST = List.of("primary-service.example", "secondary-service.example");

    private final State s;

    FirewallApi(State state) {
        this.s = state;
    }

    private static final class FwError extends RuntimeException {
        final int status, code;

        FwError(int status, int code, String desc) {
            super(desc);
            this.status = status;
            this.code = code;
        }
    }

    StubServer.Reply handle(StubServer.Req r, String path) {
        try {
            return new StubServer.Reply(200, map("success", true, "errors", List.of(), "data", route(r, path)));
        } catch (FwError e) {
            Object err = map("code", e.code, "description", e.getMessage());
            return new StubServer.Reply(e.status, map("success", false, "errors", List.of(err), "data", null));
        }
    }

    private Object route(StubServer.Req r, String path) {
        String m = r.method;
        if (!path.startsWith("/api/v1/")) throw new FwError(404, 404, "Not found");
        User u = s.userFor(r.token, true);
        if (u == null) throw new FwError(401, 401, "Not signed in or session expired");
        Matcher mt;
        if (path.equals("/api/v1/categories") && m.equals("GET")) return categories(u);
        if ((mt = CATEGORY.matcher(path)).matches() && m.equals("PUT")) return setCategory(u, Integer.parseInt(mt.group(1)), flag(r));
        if (path.equals("/api/v1/settings/all-domains") && m.equals("PUT")) {
            requireActive(u);
            u.allDomains = flag(r);
            return status(u);
        }
        if (path.equals("/api/v1/account/status") && m.equals("GET")) return status(u);
        if (path.equals("/api/v1/statistic")) {
            switch (m) {
                case "GET":
                    return statistic(u);
                case "PUT":
                    requireActive(u);
                    u.statEnabled = flag(r);
                    return statistic(u);
                case "DELETE":
                    u.blockedPerDay.clear();
                    return statistic(u);
                default:
                    break;
            }
        }
        if (path.equals("/api/v1/domains") && m.equals("GET")) return new ArrayList<>(u.domains.values().stream().map(FirewallApi::domain).toList());
        if ((mt = DOMAIN_ID.matcher(path)).matches() && m.equals("DELETE")) {
            Domain d = u.domains.remove(Long.parseLong(mt.group(1)));
            if (d == null) throw new FwError(404, 404, "No such domain in your lists");
            return domain(d);
        }
        if ((mt = LIST.matcher(path)).matches() && (m.equals("POST") || m.equals("PUT"))) {
            return putInList(u, Integer.parseInt(mt.group(1)), r.params.get("domain"), m.equals("POST"));
        }
        throw new FwError(404, 404, "Not found: " + m + " " + path);
    }

    private static boolean flag(StubServer.Req r) {
        String v = r.params.get("enabled");
        if ("1".equals(v)) return true;
        if ("0".equals(v)) return false;
        throw new FwError(400, 400, "Parameter enabled must be 0 or 1");
    }

    /** Changes need a running trial or plan; reading does not. */
    private void requireActive(User u) {
        if (s.expired(u)) throw new FwError(403, 403, "Your plan has ended: renew it to change firewall settings");
    }

    private List<Object> categories(User u) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, String> c : State.CATEGORIES.entrySet()) list.add(category(u, c.getKey()));
        return list;
    }

    private static Map<String, Object> category(User u, int id) {
        return map("id", id, "name", State.CATEGORIES.get(id), "image", null, "active", u.categories.get(id));
    }

    private Object setCategory(User u, int id, boolean on) {
        if (!State.CATEGORIES.containsKey(id)) throw new FwError(404, 404, "No such category");
        requireActive(u);
        u.categories.put(id, on);
        return category(u, id);
    }

    /** Account status of the firewall: active = the trial or plan runs and the global switch is on. */
    private Map<String, Object> status(User u) {
        return map("user_id", u.id, "active", !s.expired(u) && u.allDomains, "created_at", u.createdAt,
                "expiration", s.expiresAt(u), "is_stat_enabled", u.statEnabled, "all_domains_enabled", u.allDomains);
    }

    private Map<String, Object> statistic(User u) {
        long today = s.now() / 86_400;
        long month = u.blockedPerDay.subMap(today - 29, true, today, true).values().stream().mapToLong(Long::longValue).sum();
        return map("is_enabled", u.statEnabled, "today", u.blockedPerDay.getOrDefault(today, 0L), "last_month", month);
    }

    private static Map<String, Object> domain(Domain d) {
        return map("id", d.id, "domain", d.domain, "allowed", d.allowed);
    }

    /** POST adds a new domain (1002 if in the same list, 1005 if in the other); PUT moves it or adds it. */
    private Object putInList(User u, int list, String raw, boolean addOnly) {
        if (list != 1 && list != 2) throw new FwError(404, 404, "No such list");
        requireActive(u);
        String name = raw == null ? "" : raw.trim().toLowerCase(Locale.ROOT);
        if (name.endsWith(".")) name = name.substring(0, name.length() - 1);
        if (!DOMAIN.matcher(name).matches()) throw new FwError(422, 1003, "Invalid domain name");
        boolean allowed = list == 1;
        if (!allowed) {
            for (String g : GLOBAL_WHITE_LIST) {
                if (name.equals(g) || name.endsWith("." + g)) throw new FwError(403, 1001, "This domain is on the global white list");
            }
        }
        for (Domain d : u.domains.values()) {
            if (!d.domain.equals(name)) continue;
            if (d.allowed == allowed) {
                if (addOnly) throw new FwError(409, 1002, "The domain is already in this list");
            } else {
                if (addOnly) throw new FwError(409, 1005, "The domain is already in the other list");
                d.allowed = allowed;
            }
            return domain(d);
        }
        Domain d = new Domain(s.nextDomainId++, name, allowed);
        u.domains.put(d.id, d);
        return domain(d);
    }
}
