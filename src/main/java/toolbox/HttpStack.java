/*
 * Records every connection Volley opens through this stack, so shutdown can disconnect all of them
 * at once.
 */
package toolbox;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/** Volley's HttpURLConnection stack that can drop the connections it opened (shutdown). */
public class HttpStack extends HurlStack {

    /**
     * Weak keys let a connection that nothing else still references be collected and drop out of
     * the set, so the set does not keep connections alive.
     */
    private final Set<HttpURLConnection> connections = Collections.newSetFromMap(new WeakHashMap<HttpURLConnection, Boolean>());

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        // Guarded by the set's own lock because connections may be opened from several threads
        // while shutdown iterates the set.
        synchronized (connections) {
            connections.add(connection);
        }
        return connection;
    }

    public void shutdown() {
        synchronized (connections) {
            for (HttpURLConnection connection : connections) {
                connection.disconnect();
            }
            connections.clear();
        }
    }
}
