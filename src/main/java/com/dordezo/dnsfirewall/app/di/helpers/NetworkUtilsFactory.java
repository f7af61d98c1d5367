/*
 * Makes NetworkUtils instances, which need no dependencies. get() goes through newNetworkUtils to
 * the no-argument constructor, so each call returns a new object unless the binding caches it.
 */
package helpers;

import com.dordezo.dnsfirewall.utils.NetworkUtils;
import dagger.internal.Factory;

/** Dagger factory of the NetworkUtils singleton. */
public final class NetworkUtilsFactory implements Factory<NetworkUtils> {
    public NetworkUtilsFactory() {
    }

    @Override
    public NetworkUtils get() {
        return newNetworkUtils();
    }

    public static NetworkUtilsFactory create() {
        return new NetworkUtilsFactory();
    }

    public static NetworkUtils newNetworkUtils() {
        return new NetworkUtils();
    }
}
