package onboarding

import android.os.Bundle
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment

/**
 * Reads the arguments passed to the onboarding welcome fragment.
 */
abstract class FragmentArguments {

    companion object {

        /**
         * Returns null when the fragment was created without an arguments bundle.
         */
        fun argumentsOf(fragment: OnboardingWelcomeFragment): Bundle? {
            return fragment.getArguments()
        }
    }
}
