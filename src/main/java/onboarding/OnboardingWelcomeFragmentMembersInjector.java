/*
 * Sets an OnboardingWelcomeFragment's presenter field to the given OnboardingWelcomeView through
 * the static injectView; the class keeps no state.
 */
package onboarding;

import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment;


public final class OnboardingWelcomeFragmentMembersInjector {
    public OnboardingWelcomeFragmentMembersInjector() {
    }

    public static void injectView(OnboardingWelcomeFragment fragment, OnboardingWelcomeView presenter) {
        fragment.presenter = presenter;
    }
}
