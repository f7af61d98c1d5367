/*
 * Keeps the Network it passes to Volley's queue, so callers can reach it later through getNetwork.
 */
package network;

import com.android.volley.Cache;
import com.android.volley.Network;

/** Volley's request queue that also hands out the network it sends through. */
public class RequestQueue extends com.android.volley.RequestQueue {

    private final Network network;

    public RequestQueue(Cache cache, Network network) {
        super(cache, network);
        this.network = network;
    }

    public Network getNetwork() {
        return network;
    }
}
