// Stand-in for the Zendesk SDK's zendesk.core.Zendesk (not the real SDK): it keeps the settings it is given and
// the current identity in memory and talks to no server.
package zendesk.core;

import android.content.Context;

public enum Zendesk {
    INSTANCE;

    private String zendeskUrl;
    private String applicationId;
    private String oauthClientId;
    private volatile AnonymousIdentity identity;

    /**
     * The context goes unused in this stub, while the SDK's init needs it.
     */
    public void init(Context context, String zendeskUrl, String applicationId, String oauthClientId) {
        this.zendeskUrl = zendeskUrl;
        this.applicationId = applicationId;
        this.oauthClientId = oauthClientId;
    }

    public void setIdentity(AnonymousIdentity identity) {
        this.identity = identity;
    }

    /** The identity last set, or null before any; the request list keeps requests under it. */
    public AnonymousIdentity getIdentity() {
        return identity;
    }
}
