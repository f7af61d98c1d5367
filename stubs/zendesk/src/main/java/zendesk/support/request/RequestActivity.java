// Stand-in for the Zendesk SDK's zendesk.support.request.RequestActivity (not the real SDK): only its builder of
// a request configuration. In this stand-in a new request is written on the request list screen.
package zendesk.support.request;

public final class RequestActivity {
    private RequestActivity() {
    }

    public static RequestConfiguration.Builder builder() {
        return new RequestConfiguration.Builder();
    }
}
