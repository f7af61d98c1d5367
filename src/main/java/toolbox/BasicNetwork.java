/*
 * Keeps the HttpStack it hands to Volley's BasicNetwork, so the stack and its shutdown can be
 * reached from the network.
 */
package toolbox;

/** Volley's BasicNetwork that also hands out the HTTP stack it runs on. */
public class BasicNetwork extends com.android.volley.toolbox.BasicNetwork {

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        super(httpStack);
        this.httpStack = httpStack;
    }

    public HttpStack getHttpStack() {
        return httpStack;
    }
}
