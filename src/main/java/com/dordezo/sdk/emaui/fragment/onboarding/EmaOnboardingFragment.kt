/*
 * Shows onboarding pages built from the navigation arguments and offers the ways onward. Skip logs
 * in as temporary or with purchase data. Next opens a picker of device accounts if any exist,
 * otherwise it goes to the auth graph. The presenter answers through EmaOnboardingView to finish
 * the activity with an EMAResult or to open the confirm or TFA screen. Skip, next with no device
 * accounts, and choosing or cancelling in the account picker each mark onboarding as shown in
 * preferences. The picker is kept in a field so it is dismissed on stop or before opening the
 * confirm screen.
 */
package com.dordezo.sdk.emaui.fragment.onboarding

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import app.ema.Analytics
import app.ema.AlertDialogHelper
import app.ema.EmaPreferences
import app.ema.PresenterFactory
import app.ema.applyInsetsPadding
import app.ema.gone
import app.ema.toHtmlSpanned
import app.ema.visible
import app.binding.generated.EmaOnboardingBinding
import app.resources.AnimationRes
import app.resources.EmaLayoutIds
import app.resources.StringResources
import app.resources.ViewIds
import app.jalnonix.AuthDirections
import app.login.EmaOnboardingArgs
import app.login.EmaOnboardingDirections
import app.login.EmaOnboardingPresenter
import app.login.EmaOnboardingView
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo

class EmaOnboardingFragment :
    BaseMvpFragment<EmaOnboardingView, EmaOnboardingPresenter, EmaOnboardingBinding>(),
    EmaOnboardingView {

    /**
     * Assigned at the top of onCreate, before super.onCreate, so it is set before anything the
     * base class runs there.
     */
    override lateinit var presenter: EmaOnboardingPresenter

    /**
     * Stays empty when no arguments are given and is passed as-is to every login call.
     */
    private var affiliateClickId: String = ""
    private var openedFromLink: Boolean = false
    private var showSkip: Boolean = false
    /**
     * Holds the purchaseDataToLogin argument. Null or empty selects temporary login in skip.
     */
    private var sourceScreen: String? = null
    /**
     * Set only from the arguments, so the fragment must receive arguments before onViewCreated
     * reads the pages.
     */
    private lateinit var onboardingInfo: EMAOnboardingInfo

    /**
     * Non-null only while the account picker is shown; cleared whenever it is dismissed here.
     */
    private var dialog: AlertDialog? = null

    override fun getLayoutId(): Int =
        EmaLayoutIds.ema_fragment_onboarding

    override fun showProgress() {
        dataBinding.progressLL.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLL.gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = PresenterFactory.createOnboardingPresenter()
        super.onCreate(savedInstanceState)
        arguments?.let {
            EmaOnboardingArgs.fromBundle(it).run {
                this@EmaOnboardingFragment.affiliateClickId = this.affiliateClickId
                this@EmaOnboardingFragment.showSkip = this.emaGuestLoginAvailable
                // openedFromLink holds the needToLogout argument and triggers one logout in
                // onViewCreated.
                this@EmaOnboardingFragment.openedFromLink = this.needToLogout
                this@EmaOnboardingFragment.sourceScreen = this.purchaseDataToLogin
                onboardingInfo = this.onboardingPages
            }
        }
    }

    private fun skip() {
        EmaPreferences.markOnboardingShown()
        val source = sourceScreen
        // For example, null or "" calls loginWithTemporary, while any other value calls
        // loginWithPurchase with that value.
        if (source.isNullOrEmpty()) {
            presenter.loginWithTemporary(affiliateClickId)
        } else {
            presenter.loginWithPurchase(source, affiliateClickId)
        }
    }

    private fun navigateToAuth() {
        EmaPreferences.markOnboardingShown()
        val bundle = Bundle()
        (activity as JalnoNixActivity).putLoginArguments(bundle)
        // Put after the host's arguments, so this value replaces anything the host stored under
        // the same key.
        bundle.putBoolean(
            "ignore_xauth_first_time",
            true
        )
        // Opens the auth graph with the default navigation animations for all four transitions.
        NavHostFragment.findNavController(this).navigate(
            ViewIds.auth_nav,
            bundle, NavOptions.Builder()
                .setEnterAnim(AnimationRes.nav_default_enter_anim)
                .setExitAnim(AnimationRes.nav_default_exit_anim)
                .setPopEnterAnim(AnimationRes.nav_default_pop_enter_anim)
                .setPopExitAnim(AnimationRes.nav_default_pop_exit_anim)
                .build()
        )
    }

    override fun onLoginSuccess(result: EMAResult) {
        requireActivity().run {
            val intent = Intent()
            intent.putExtra("ema_auth_result", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun openConfirmScreen(
        login: String,
        skipEnabled: Boolean,
        needToCheckImmediately: Boolean,
        openedFromLink: Boolean,
    ) {
        // Closes any open account picker so it does not stay over the confirm screen.
        dialog?.run {
            dismiss()
            dialog = null
        }
        NavHostFragment.findNavController(this).navigate(
            EmaOnboardingDirections.actionConfirmEmail().apply {
                setEnteredEmailAddress(login)
                // Confirmation is required exactly when skip is not enabled.
                setConfirmationRequired(!skipEnabled)
                setNeedToCheckImmediately(needToCheckImmediately)
                setAfterMergeRegister(openedFromLink)
            }
        )
    }

    override fun openTfaScreen(
        login: String?,
        password: String?,
        tfaStatuses: TFAStatuses,
        recoveryKeysLeft: Int,
        authType: Int,
    ) {
        NavHostFragment.findNavController(this).navigate(
            AuthDirections.actionFta(tfaStatuses, recoveryKeysLeft, authType).apply {
                // Login and password are set on the action only when present; otherwise the action
                // keeps its own defaults.
                login?.let { setEnteredEmailAddress(it) }
                password?.let { setEnteredPassword(it) }
            }
        )
    }

    override fun showXauthExpiredError() {
        AlertDialogHelper.showDialogWithTitleRes(
            activity,
            StringResources.S_EMA_INFORMATION,
            StringResources.S_EMA_XAUTH_TOKENS_EXPIRED_ALERT,
            StringResources.S_EMA_OK,
            null
        )
    }

    override fun onStop() {
        super.onStop()
        // Clears the picker on every stop; any exception from dismissing is ignored.
        try {
            dialog?.run{
                this.dismiss()
                dialog = null
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.getInstance().logEvent("screen_open_start_wizard")
        dataBinding.logoIV.applyInsetsPadding(topInset = true)
        if (showSkip) {
            dataBinding.skipTV.visible()
        } else {
            dataBinding.skipTV.gone()
        }

        // Lets the binding observe data with this fragment's lifecycle.
        dataBinding.lifecycleOwner = this
        // Runs once: the flag is reset and the host is told, so a new view in the same fragment
        // does not log out again.
        if (openedFromLink) {
            presenter.logout()
            openedFromLink = false
            (requireActivity() as JalnoNixActivity).clearNeedToLogout()
        }

        onboardingInfo.let { info ->
            dataBinding.pageImage.setImageResource(info.imageRes)
            // One row is inflated per page, without attaching, then appended to the container in
            // list order.
            info.pages.forEach { page ->
                val view: View = layoutInflater.inflate(
                    EmaLayoutIds.ema_item_onboarding_item,
                    dataBinding.pagesContainer,
                    false
                )
                view.findViewById<TextView>(ViewIds.textTV).text =
                    page.text.toHtmlSpanned()
                dataBinding.pagesContainer.addView(view)
            }
        }

        dataBinding.skipTV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_skip_on_start_wizard_screen")
            skip()
        }

        dataBinding.nextTV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_next_on_start_wizard_screen")
            // When device accounts exist, the picker takes over and auth navigation waits for its
            // cancel callback.
            val showAccountSelectDialog = showAccountSelectDialog(false)
            if (showAccountSelectDialog) return@setOnClickListener

            navigateToAuth()
        }
    }

    /**
     * Returns true when the picker was shown and false when the device has no accounts of this
     * type. Choosing an account logs in with it, and cancelling goes to auth.
     */
    fun showAccountSelectDialog(addAccountOption: Boolean): Boolean {
        val accounts: ArrayList<KSIDAccount> =
            AccountManagerHelper.getAccountsByType(requireContext())
        if (accounts.isEmpty()) {
            return false
        }
        val activity: FragmentActivity = requireActivity()
        dialog = AlertDialogHelper.showAccountSelectorDialog(
            /* activity = */ activity,
            /* accounts = */ accounts,
            /* listener = */ object : AlertDialogHelper.AccountSelectionListener {
                override fun onAccountSelected(account: KSIDAccount) {
                    EmaPreferences.markOnboardingShown()
                    presenter.loginWithAccount(account)
                }

                override fun onCancelled() {
                    navigateToAuth()
                }
            }
        )
        return true
    }
}

// The binding's fields under the view-id names this screen uses
private val EmaOnboardingBinding.progressLL get() = progressLayout
private val EmaOnboardingBinding.logoIV get() = logoImageView
private val EmaOnboardingBinding.skipTV get() = skipText
private val EmaOnboardingBinding.pageImage get() = logoImage
private val EmaOnboardingBinding.pagesContainer get() = itemsLayout
private val EmaOnboardingBinding.nextTV get() = nextText
