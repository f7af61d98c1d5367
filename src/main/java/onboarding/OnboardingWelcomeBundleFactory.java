/*
 * Dagger Factory that supplies the argument Bundle for an OnboardingWelcomeFragment. get asks
 * fragmentProvider for a fragment and returns the Bundle that
 * FragmentArguments.Companion.argumentsOf gives for it, and the static create and provideArguments
 * offer the same steps without an instance.
 */
package onboarding;

import android.os.Bundle;

import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnboardingWelcomeBundleFactory implements Factory<Bundle> {
    public final Provider<OnboardingWelcomeFragment> fragmentProvider;

    public OnboardingWelcomeBundleFactory(Provider<OnboardingWelcomeFragment> fragmentProvider) {
        this.fragmentProvider = fragmentProvider;
    }

    public static Bundle provideArguments(OnboardingWelcomeFragment fragment) {
        return FragmentArguments.Companion.argumentsOf(fragment);
    }

    public static OnboardingWelcomeBundleFactory create(Provider<OnboardingWelcomeFragment> fragmentProvider) {
        return new OnboardingWelcomeBundleFactory(fragmentProvider);
    }

    @Override
    public Bundle get() {
        // Nothing is cached; each get asks the provider again.
        return provideArguments(this.fragmentProvider.get());
    }
}
