/*
 * Makes a StoreSettings from the Application that one provider supplies. The provider is only
 * stored when the factory is built. Each get() asks it for the Application and passes that to
 * newStoreSettings, which calls the constructor, so repeated calls build separate StoreSettings
 * objects.
 */
package navigation;

import android.app.Application;
import app.navigation.StoreSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the StoreSettings singleton. */
public final class StoreSettingsFactory implements Factory<StoreSettings> {
    public final Provider<Application> applicationProvider;

    public StoreSettingsFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public StoreSettings get() {
        return newStoreSettings(applicationProvider.get());
    }

    public static StoreSettingsFactory create(Provider<Application> applicationProvider) {
        return new StoreSettingsFactory(applicationProvider);
    }

    public static StoreSettings newStoreSettings(Application application) {
        return new StoreSettings(application);
    }
}
