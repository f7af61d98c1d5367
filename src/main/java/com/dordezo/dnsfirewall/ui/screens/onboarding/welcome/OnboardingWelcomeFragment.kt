/*
 * Renders the onboarding welcome screen and forwards its two button taps to the presenter, which
 * decides between buying, logging in and leaving onboarding. The presenter calls back into
 * showAuthDialog to open the sign-in or guest sheet, and into updateUI once products are loaded to
 * fill in the price.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding.welcome

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment

import app.databinding.OnboardingWelcomeBinding
import app.ema.toHtmlSpanned
import app.ema.visible
import app.navigation.Router
import onboarding.OnboardingWelcomeUi
import onboarding.OnboardingWelcomeView
import app.helpers.DisplayUtils
import app.helpers.setOnApplyWindowInsetsListenerFw

class OnboardingWelcomeFragment
    : BaseMvpFragment<OnboardingWelcomeUi, OnboardingWelcomeView, OnboardingWelcomeBinding>(), OnboardingWelcomeUi {

    override lateinit var presenter: OnboardingWelcomeView

    override fun getLayoutId(): Int {
        return R.layout.fragment_onboarding_welcome
    }

    override fun getFirebaseAnalyticsName(): String {
        throw IllegalAccessException("Analytics disabled for this screen")
    }

    override fun isLogScreenView(): Boolean {
        return false
    }

    // Runs presenter.hideProgress, which starts the purchase when an access token exists and
    // otherwise asks for showAuthDialog.
    private fun onLoginClick(view: View) {
        presenter.hideProgress()
    }

    // Runs presenter.showProgress, which leaves onboarding when a token exists and otherwise logs
    // in as a guest first.
    private fun onGuestClick(view: View) {
        presenter.showProgress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Content ----------------------------------------------------------------------------- */

        dataBinding.apply {
            guestIV.setOnApplyWindowInsetsListenerFw(
                false, false,
                true, false,
                false, false
            )
            termsTV.setOnApplyWindowInsetsListenerFw(
                false, false,
                false, true,
                false, false
            )

            // Without LinkMovementMethod, the links in the HTML-spanned terms text would not
            // respond to taps.
            termsTV.movementMethod = LinkMovementMethod.getInstance()
            termsTV.text = StringUtils.getStringById(requireContext(), R.string.BY_CONTINUING_YOU_AGREE).toHtmlSpanned()

            // Buttons
            purchaseBtn.setOnClickListener(::onLoginClick)
            guestIV.setOnClickListener(::onGuestClick)
        }

        // Applies only when the presenter was created with the separate-screen flag; the view is
        // then shifted horizontally by the second value from calculateShiftOffsets.
        if (presenter.isAuthInProgress()) {
            dataBinding.apply {
                blocksIV.apply {
                    visible()
                    visible()
                    translationX =
                            DisplayUtils.calculateShiftOffsets(baseActivity)[1].toFloat()
                }
            }
        }
    }

    override fun showAuthDialog(requestCode: Int) {
        // While navigation is held back (just after another screen opened), no sheet appears.
        if (!Router.tryOpenScreen()) {
            return
        }

        // Setting the target lets the sheet deliver its choice to this fragment's onActivityResult
        // together with requestCode.
        OnboardingWelcomeAuthBottomSheetFragment().apply {
            setTargetFragment(this@OnboardingWelcomeFragment, requestCode)
        }.show(parentFragmentManager, OnboardingWelcomeAuthBottomSheetFragment::class.java.simpleName)
    }

    @SuppressLint("SetTextI18n")
    override fun updateUI() {
        val model = presenter.getModel()
                ?: return
        // Skipped while no product is selected; the amount is formatted in the default locale, so
        // 4.5 becomes "4.50", or "4,50" under a comma-decimal locale.
        dataBinding.priceTV.text = "${model.skuDetails.priceText()} ${model.currency.currencyCode} ${"%.2f".format(model.price.toFloat())}"
    }
}
