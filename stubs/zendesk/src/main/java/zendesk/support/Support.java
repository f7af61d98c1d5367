// Stand-in for the Zendesk SDK's zendesk.support.Support (not the real SDK): it keeps each identity's support
// requests in memory; nothing is sent anywhere.
package zendesk.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private Zendesk zendesk;
    private final Map<String, List<Request>> requests = new HashMap<>();

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    /** The current identity's requests, oldest first (the requests of a user with no e-mail are kept together). */
    public synchronized List<Request> getRequests() {
        List<Request> list = requests.get(identityKey());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Keeps a request under the current identity. */
    public synchronized void addRequest(Request request) {
        String key = identityKey();
        List<Request> list = requests.get(key);
        if (list == null) {
            list = new ArrayList<>();
            requests.put(key, list);
        }
        list.add(request);
    }

    private String identityKey() {
        AnonymousIdentity identity = zendesk == null ? null : zendesk.getIdentity();
        return identity == null || identity.getEmail() == null ? "" : identity.getEmail();
    }
}
