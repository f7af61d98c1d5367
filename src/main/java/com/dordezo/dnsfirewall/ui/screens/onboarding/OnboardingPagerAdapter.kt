/*
 * Makes one fragment per page on demand: every position but the last gets a text page with its
 * position in the arguments, and the last position gets the welcome page.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dordezo.dnsfirewall.ui.screens.onboarding.OnboardingRootFragment
import com.dordezo.dnsfirewall.ui.screens.onboarding.page.OnboardingPageFragment
import com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomeFragment

/**
 * The onboarding pager's pages: the text pages (OnboardingPageFragment, told its place by "BUNDLE_POSITION"),
 * then the welcome/purchase page. (Kept beside the onboarding screen so it enters the build with it.)
 */
class OnboardingPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = OnboardingRootFragment.TOTAL_PAGES

    /**
     * If TOTAL_PAGES were 4, positions 0 to 2 would be text pages and position 3 the welcome page.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == OnboardingRootFragment.TOTAL_PAGES - 1) {
            OnboardingWelcomeFragment()
        } else {
            OnboardingPageFragment().apply {
                // Passed as arguments so the position survives the fragment being recreated.
                arguments = android.os.Bundle().apply { putInt("BUNDLE_POSITION", position) }
            }
        }
}
