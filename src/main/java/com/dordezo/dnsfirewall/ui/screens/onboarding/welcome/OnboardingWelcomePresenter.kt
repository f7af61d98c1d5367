/*
 * Drives the onboarding welcome flow: it loads the onboarding products when the view is created,
 * keeps the one with the highest version as the offer, and reacts to the screen's two actions.
 * Both actions first check the request transport's access token. Without one, the purchase path
 * shows an auth sheet whose choice returns through onActivityResult, and a chosen sign-in is
 * parked in actionAfterEma until hideLoading resumes it. A finished purchase is reported to
 * analytics, validated by the API client and then ends onboarding. Leaving onboarding either pops
 * this screen or marks onboarding complete and opens the splash screen, depending on
 * separateScreen.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding.welcome

import android.content.Intent
import android.os.Bundle

import app.firewall.api.FirewallApiClient
import app.billing.BillingManager
import com.android.billingclient.api.Purchase
import com.evernote.android.state.StateReflection
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.FwPurchaseException
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import app.promo.PurchaseInfo
import app.mvp.BasePresenter
import onboarding.OnboardingWelcomeUi
import onboarding.OnboardingWelcomeView
import app.rx.RxSchedulers
import app.helpers.toPurchaseItem

class OnboardingWelcomePresenter(
    bundle: Bundle?,
    private val apiManager: FirewallApiClient
) : BasePresenter<OnboardingWelcomeUi>(), OnboardingWelcomeView, BillingManager.PurchaseResultListener {

    /* Model ------------------------------------------------------------------------------------ */

    private var selectedPurchase: PurchaseInfo? = null
    /**
     * Read once from the construction bundle; a null bundle or a missing key means false, the
     * full-onboarding mode.
     */
    private val separateScreen = bundle?.getBoolean("SEPARATE_SCREEN_TYPE") ?: false

    /* StateSaver ------------------------------------------------------------------------------- */

    /**
     * Action to run after EMA auth: 0 - start the purchase, 1 - finish onboarding.
     */
    @StateReflection
    private var actionAfterEma: Int? = null

    /* OnboardingView --------------------------------------------------------------------------- */

    /**
     * To show different types of onboarding screen.
     */
    override fun isAuthInProgress(): Boolean = separateScreen

    /**
     * Null until products load, and it stays null if the loaded list is empty or loading failed.
     */
    override fun getModel(): PurchaseInfo? = selectedPurchase

    /**
     * With a non-empty token the user leaves onboarding at once; a null or empty token needs a
     * guest login first, whose success handler then leaves onboarding.
     */
    override fun showProgress() {
        val token = sdkApiFacade.getRequestTransport().getAccessToken()
        if (token?.isNotEmpty() == true) {
            navigateAfterOnboarding()
        } else {
            /*
              Without a token, log in as a guest first.
             */
            loginAsGuest()
        }
    }

    /**
     * Purchase path: with a token it buys straight away; otherwise it asks the view for the auth
     * sheet under the purchase request code, so the choice comes back in onActivityResult.
     */
    override fun hideProgress() {
        val token = sdkApiFacade.getRequestTransport().getAccessToken()
        if (token?.isNotEmpty() == true) {
            startPurchase()
        } else {
            view?.showAuthDialog(BUNDLE_REQUEST_CODE_PURCHASE)
        }
    }

    // Clicks
    fun startPurchase() {
        android.util.Log.d(LOG_TAG, "startPurchase purchase=$selectedPurchase")
        // Nothing happens when the view is detached, since billing needs the activity.
        val activity = view?.baseActivity ?: return
        if (selectedPurchase != null) {
            purchaseManager.buy(selectedPurchase!!.purchaseId, activity, this)
        } else {
            // With no product to offer, a purchase tap just marks onboarding complete.
            completeOnboarding()
        }
    }

    fun loginAsGuest() {
        view?.showProgressDialog()
        // Kotlin's safe call skips evaluating the argument when disposables is null, so then no
        // login request starts; otherwise the login runs on the io scheduler and its result
        // arrives on the main thread.
        disposables?.add(
                EMAHelper.getGuestLoginHelper("accounts.example").loginGuestAsync()
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { onGuestLoginSuccess(it) },
                                { onGuestLoginError(it) }
                        )
        )
    }

    override fun hideLoading(emaResult: EMAResult) {
        // Null or any other value does nothing, so the auth result only matters after
        // onAuthForPurchase or onAuthForOnboarding has stored an action.
        when (actionAfterEma) {
            /*
              Auth was requested before a purchase.
             */
            0 -> startPurchase()
            /*
              Auth was requested to finish onboarding.
             */
            1 -> navigateAfterOnboarding()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; a null intent or a missing RESULT extra gives null or
        // -1, which matches no branch.
        when (requestCode) {
            BUNDLE_REQUEST_CODE_PURCHASE -> {
                when (data?.getIntExtra("RESULT", -1)) {
                    0 -> {
                        /*
                          The user chose to sign in before the purchase.
                         */
                        onAuthForPurchase()
                    }
                    1 -> {
                        /*
                          The user chose to continue as a guest before the purchase.
                         */
                        onGuestLoginForPurchase()
                    }
                }
            }
            BUNDLE_REQUEST_CODE_ONBOARDING -> {
                when (data?.getIntExtra("RESULT", -1)) {
                    0 -> {
                        /*
                          The user chose to sign in to finish onboarding.
                         */
                        onAuthForOnboarding()
                    }
                    1 -> {
                        /*
                          The user chose to continue as a guest to finish onboarding.
                         */
                        loginAsGuest()
                    }
                }
            }
        }
    }

    override fun onPurchased(purchase: Purchase) {

        // Matches on the purchase's first product ID; this local shadows the field and is null
        // when no loaded product matches, and that null is passed to both trackers.
        val selectedPurchase: PurchaseInfo? = purchaseManager.skuDetailsList.firstOrNull { info -> info.purchaseId == purchase.products.firstOrNull() }

        FwApplication.getInstance().firebaseAnalyticsHelper.logPurchase(selectedPurchase)

        FwApplication.getInstance().appsFlyerHelper.trackPurchase(selectedPurchase)

        sendPurchaseToServer(purchase)
    }

    private fun sendPurchaseToServer(purchase: Purchase) {
        view?.showProgressDialog()
        // The validation result reaches onPurchaseSent or onPurchaseError on the main thread, and
        // each of them hides the progress dialog shown here.
        disposables?.add(
                apiManager
                        .validatePurchaseAsync(purchase.toPurchaseItem())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { this.onPurchaseSent(it) },
                                { this.onPurchaseError(it) }
                        )
        )
    }

    fun onAuthForPurchase() {
        val token = sdkApiFacade.getRequestTransport().getAccessToken()
        if (token?.isNotEmpty() == true) {
            startPurchase()
        } else {
            /*
              Not logged in: remember the pending action and open the auth screen.
             */
            actionAfterEma = 0
            openAuthScreen()
        }
    }

    /**
     * Same guest login as loginAsGuest, but its success handler continues into startPurchase
     * instead of leaving onboarding.
     */
    fun onGuestLoginForPurchase() {
        val token = sdkApiFacade.getRequestTransport().getAccessToken()
        if (token?.isNotEmpty() == true) {
            startPurchase()
        } else {
            view?.showProgressDialog()
            disposables?.add(
                    EMAHelper.getGuestLoginHelper("accounts.example").loginGuestAsync()
                            .subscribeOn(RxSchedulers.io())
                            .observeOn(RxSchedulers.mainThread())
                            .subscribe(
                                    { onEmaLoginSuccess(it) },
                                    { onEmaLoginError(it) }
                            )
            )
        }
    }

    fun onAuthForOnboarding() {
        val token = sdkApiFacade.getRequestTransport().getAccessToken()
        if (token?.isNotEmpty() == true) {
            navigateAfterOnboarding()
        } else {
            /*
              Not logged in: remember the pending action and open the auth screen.
             */
            actionAfterEma = 1
            openAuthScreen()
        }
    }

    /**
     * Opens the auth screen for the current fragment; the action stored beforehand is carried out
     * later in hideLoading.
     */
    fun openAuthScreen() {
        view?.baseRouter?.showEma(view?.baseFragment)
    }

    // Navigation below
    fun completeOnboarding() {
        preferencesManager.putBoolean("PREF_ONBOARDING_COMPLETE", true)

        view?.baseRouter?.showSplash()
    }

    fun navigateAfterOnboarding() {
        // In separate-screen mode only this screen is popped, and the completion flag is left
        // untouched.
        if (separateScreen) {
            view?.baseRouter?.popBackStack(1, ignoreCanGoBack = true)
        } else {
            preferencesManager.putBoolean("PREF_ONBOARDING_COMPLETE", true)

            view?.baseRouter?.showSplash()
        }
    }

    // Methods below
    override fun onCreateView() {
        super.onCreateView()

        // Reloaded on every onCreateView, so a recreated view refreshes the selected product and
        // price.
        disposables?.add(
                // Load the onboarding products to pick the one to offer.
                purchaseManager.fetchOnboardingSkuDetails()
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { this.onPurchasesLoaded(it) },
                                { this.onPurchasesLoadError(it) }
                        )
        )
    }

    /**
     * Billing failures arrive as a code and a message and are wrapped in FwPurchaseException for
     * the shared error handling.
     */
    override fun onError(code: Int, msg: String) {
        view?.hideProgressDialog()
        handleError(FwPurchaseException(code, msg))
    }

    /**
     * Records the first login for tracking and stores the guest flag and account info before
     * resuming the purchase.
     */
    private fun onEmaLoginSuccess(emaResult: EMAResult) {
        FwApplication.getInstance().appsFlyerHelper.trackFirstLogin()
        preferencesManager.setGuestLogin(emaResult.isGuestLogin)
        preferencesManager.setUserInfo(emaResult.ksAccountUserInfo)
        view?.hideProgressDialog()
        startPurchase()
    }

    private fun onEmaLoginError(ex: Throwable) {
        view?.hideProgressDialog()
        handleError(ex)
    }

    private fun onGuestLoginSuccess(emaResult: EMAResult) {
        FwApplication.getInstance().appsFlyerHelper.trackFirstLogin()
        preferencesManager.setGuestLogin(emaResult.isGuestLogin)
        preferencesManager.setUserInfo(emaResult.ksAccountUserInfo)
        view?.hideProgressDialog()
        navigateAfterOnboarding()
    }

    private fun onGuestLoginError(ex: Throwable) {
        view?.hideProgressDialog()
        handleError(ex)
    }

    private fun onPurchasesLoaded(info: ArrayList<PurchaseInfo>) {
        selectedPurchase = findNewestPurchase(info)
        android.util.Log.d(LOG_TAG, "getAllPurchaseDetails purchase=$selectedPurchase")
        view?.updateUI()
    }

    /**
     * updateUI still runs, so the screen shows whatever product is already selected, possibly
     * none.
     */
    private fun onPurchasesLoadError(ex: Throwable) {
        view?.updateUI()
        handleError(ex)
    }

    /**
     * The success flag is not inspected; any completed validation call ends onboarding.
     */
    private fun onPurchaseSent(success: Boolean) {
        view?.hideProgressDialog()
        completeOnboarding()
    }

    private fun onPurchaseError(ex: Throwable) {
        view?.hideProgressDialog()
        handleError(ex)
    }

    /**
     * Search for a product with the highest version, parsed from the
     * product ID after the SKU prefix. If several products have the
     * same version, the first obtained from billing is kept.
     *
     * @param info list of products
     * @return newest purchase, nullable
     */
    private fun findNewestPurchase(info: ArrayList<PurchaseInfo>): PurchaseInfo? {
        // Example with IDs ending in v2, v5 and v5: v2 sets the max to 2, the first v5 raises it
        // to 5, and the second v5 is not greater, so the first v5 is kept.
        val iterator = info.iterator()
        if (!iterator.hasNext()) return null
        var purchase = iterator.next()
        // A single product is returned without parsing its ID.
        if (!iterator.hasNext()) return purchase
        // An ID without the prefix, or with a non-numeric tail, counts as version 0.
        var maxVersion = purchase.purchaseId
                .removePrefix("com.dordezo.dnsfw.1month.android.v")
                .toIntOrNull() ?: 0
        do {
            val item = iterator.next()
            val version = item.purchaseId
                    .removePrefix("com.dordezo.dnsfw.1month.android.v")
                    .toIntOrNull() ?: 0
            if (maxVersion < version) {
                purchase = item
                maxVersion = version
            }
        } while (iterator.hasNext())
        return purchase
    }

    companion object {

        /**
         * Request codes passed to showAuthDialog and matched in onActivityResult to tell which
         * flow asked for auth.
         */
        private const val BUNDLE_REQUEST_CODE_PURCHASE = 1000
        private const val BUNDLE_REQUEST_CODE_ONBOARDING = 1001
    }
}
