/*
 * Makes KsSdkStringProvider objects with no inputs. get() defers to newKsSdkStringProvider, which
 * calls the open class's no-argument constructor, so each call creates a new provider.
 */
package sdk;

import dagger.internal.Factory;

/** Dagger factory of the KsSdkStringProvider singleton. */
public final class KsSdkStringProviderFactory implements Factory<KsSdkStringProvider> {
    public KsSdkStringProviderFactory() {
    }

    @Override
    public KsSdkStringProvider get() {
        return newKsSdkStringProvider();
    }

    public static KsSdkStringProviderFactory create() {
        return new KsSdkStringProviderFactory();
    }

    public static KsSdkStringProvider newKsSdkStringProvider() {
        return new KsSdkStringProvider();
    }
}
