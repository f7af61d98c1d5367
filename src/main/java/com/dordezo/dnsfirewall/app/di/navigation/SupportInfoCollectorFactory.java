/*
 * Makes a SupportInfoCollector from an Application fetched from the stored provider on each get(),
 * while create and the constructor only keep the provider. newSupportInfoCollector is the part
 * that calls the constructor, and get() adds only the provider lookup, so code that already holds
 * the Application can call newSupportInfoCollector directly.
 */
package navigation;

import android.app.Application;
import app.navigation.SupportInfoCollector;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory of the SupportInfoCollector singleton. */
public final class SupportInfoCollectorFactory implements Factory<SupportInfoCollector> {
    public final Provider<Application> applicationProvider;

    public SupportInfoCollectorFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    @Override
    public SupportInfoCollector get() {
        return newSupportInfoCollector(applicationProvider.get());
    }

    public static SupportInfoCollectorFactory create(Provider<Application> applicationProvider) {
        return new SupportInfoCollectorFactory(applicationProvider);
    }

    public static SupportInfoCollector newSupportInfoCollector(Application application) {
        return new SupportInfoCollector(application);
    }
}
