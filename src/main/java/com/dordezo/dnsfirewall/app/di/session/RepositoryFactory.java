/*
 * Makes a Repository from a KSFacade and a NetworkUtils supplied by two stored providers. Nothing
 * is fetched when the factory is built. Each get() asks the facade provider first and then the
 * network provider, and hands both to newRepository, which calls the constructor.
 */
package session;

import app.session.Repository;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;
import com.dordezo.dnsfirewall.utils.NetworkUtils;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the Repository singleton. */
public final class RepositoryFactory implements Factory<Repository> {
    public final Provider<KSFacade> facadeProvider;

    public final Provider<NetworkUtils> networkUtilsProvider;

    public RepositoryFactory(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider) {
        this.facadeProvider = facadeProvider;
        this.networkUtilsProvider = networkUtilsProvider;
    }

    @Override
    public Repository get() {
        return newRepository(facadeProvider.get(), networkUtilsProvider.get());
    }

    public static RepositoryFactory create(Provider<KSFacade> facadeProvider, Provider<NetworkUtils> networkUtilsProvider) {
        return new RepositoryFactory(facadeProvider, networkUtilsProvider);
    }

    /**
     * Takes ready values and skips the providers entirely, so the argument order follows the
     * Repository constructor.
     */
    public static Repository newRepository(KSFacade facade, NetworkUtils networkUtils) {
        return new Repository(facade, networkUtils);
    }
}
