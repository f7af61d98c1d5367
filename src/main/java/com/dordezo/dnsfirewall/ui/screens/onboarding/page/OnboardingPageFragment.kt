/*
 * Shows one of three onboarding pages: the page index from the fragment arguments picks both the
 * image and the text. getPageText sits in the companion, so page text can be resolved without a
 * fragment instance. Indices other than 0, 1 and 2 throw.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding.page

import android.os.Bundle
import android.view.View

import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

import app.databinding.OnboardingPageBinding
import app.helpers.StringResources

class OnboardingPageFragment : BaseFragment<OnboardingPageBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboarding_page
    }

    override fun getFirebaseAnalyticsName(): String {
        throw IllegalAccessException("Analytics disabled for this screen")
    }

    override fun isLogScreenView(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a missing index shows page 0; only
        // missing arguments give null, which falls to the throwing branch.
        val position = arguments?.getInt("BUNDLE_POSITION")
        val icon: Int
        if (position == 0) {
            icon = R.drawable.onboarding_page_1
        } else if (position == 1) {
            icon = R.drawable.onboarding_page_2
        } else if (position == 2) {
            icon = R.drawable.onboarding_page_3
        } else {
            throw IllegalArgumentException("Unknown position (icon)")
        }
        dataBinding.iconIV.setImageResource(icon)
        // The !! cannot fail here, since a null position has already thrown above.
        dataBinding.textTV.text = getPageText(position!!)
    }

    companion object {

        fun getPageText(position: Int): String {

            val stringResId : Int

            if (position == 0) {
                stringResId = R.string.ONBOARDING_PAGE1_TEXT
            } else if (position == 1) {
                stringResId = R.string.ONBOARDING_PAGE2_TEXT
            } else if (position == 2) {
                stringResId = R.string.ONBOARDING_PAGE3_TEXT

            } else throw IllegalArgumentException("Unknown position (text)")

            return StringResources.getString(stringResId)
        }

    }
}
