/*
 * JalnoNixActivity runs the EMA sign-in screens and returns their outcome to whoever started it.
 * onCreate copies the launch extras into fields. onPostCreate then picks a navigation graph and
 * passes those fields to it as start arguments through putLoginArguments. The result goes back
 * through setResult, and finishWithCancel returns an EMAResult under the "ema_auth_result" key
 * that EMAHelper.getResult reads. A back press goes first to the current fragment, then to the
 * navigation back stack, and cancels the activity when nothing is popped. PreferencesManager.reset
 * runs both during setup and in finish.
 */
package com.dordezo.sdk.emaui.activity

import com.dordezo.sdk.emaui.utils.social.google.GoogleAuthManager
import app.google.GoogleAuthHelper
import app.google.GoogleWebAuthHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import component.EmaComponentProvider
import errors.ErrorHandlerRegistry
import app.ema.EmaPreferences
import helpers.PreferencesManager
import app.ema.UiUtils
import app.resources.EmaLayoutIds
import app.resources.NavigationRes
import app.resources.StringResources
import app.resources.ViewIds
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.sdk.emaui.base.BaseActivity
import com.dordezo.sdk.emaui.base.BaseFragment
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.utils.EMAOnboardingInfo

internal class JalnoNixActivity() : BaseActivity() {

    private var guestLoginAvailable = false

    private var affiliateClickId = ""

    private var clearGuestLoginData = false

    private var onboardingInfo: EMAOnboardingInfo? = null

    /**
     * Read from the "need_to_logout" extra; clearNeedToLogout resets both this field and that
     * extra.
     */
    var needToLogout = false

    var ksidMigrationLogin: String? = null

    var ksidMigrationPassword: String? = null

    /**
     * Holds null rather than -1 when no auth type was passed, so putLoginArguments leaves the key
     * out.
     */
    var ksidMigrationAuthType: Int? = null

    var emailInputValue: String? = null

    var purchaseDataToLogin: String? = null

    var keyboardVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        logDebug(getLogTag()) { "onCreate KSFacade.getInstance().isPrepared=${KSFacade.getInstance().isPrepared()}" }

        // When KSFacade isn't prepared the activity cancels right after super.onCreate and before
        // setContentView, so no view or nav graph exists on that path.
        if (KSFacade.getInstance().isPrepared()) {
            // A handler is installed only when none is registered yet, so one set earlier by the
            // host is kept; this one just prints stack traces.
            if (ErrorHandlerRegistry.getErrorHandler() == null) {
                ErrorHandlerRegistry.setErrorHandler { logError(it) }
            }
            PreferencesManager.reset()
            // Both helpers are built around this activity, so the manager is set up again each
            // time the activity is created.
            GoogleAuthManager.getInstance().initialize(this, GoogleWebAuthHelper(this), GoogleAuthHelper(this))

            if (intent.extras != null) {
                guestLoginAvailable =
                    intent.getBooleanExtra("ema_guest_login_available", false)
                // This is safe to force because intent.extras was checked for null just above.
                val extras = intent.extras!!
                affiliateClickId = extras.getString("affiliate_click_id", "")
                needToLogout = intent.getBooleanExtra("need_to_logout", false)
                ksidMigrationLogin =
                    extras.getString("ksid_migration_login", null)
                ksidMigrationPassword =
                    extras.getString("ksid_migration_password", null)
                ksidMigrationAuthType =
                    extras.getInt("ksid_migration_authtype", -1)
                emailInputValue =
                    extras.getString("email_input_value", null)
                purchaseDataToLogin =
                    extras.getString("purchase_data_to_login", null)
                clearGuestLoginData =
                    intent.getBooleanExtra("ema_clear_guest_login_data", false)
                onboardingInfo =
                    intent.getParcelableExtra("onboarding_pages")

                if (ksidMigrationAuthType == -1) {
                    ksidMigrationAuthType = null
                }
            }
            // The domain comes from a string resource and is saved only when the resource is
            // non-empty.
            val companyDomain = getString(StringResources.ema_fake_login_domain)
            if (!TextUtils.isEmpty(companyDomain)) {
                EmaPreferences.saveCompanyDomain(getString(StringResources.ema_fake_login_domain))
            }
            // This runs before the navigation graph is set, so the guest flag is already false
            // when the first screen reads preferences.
            if (clearGuestLoginData) {
                EmaPreferences.saveLoggedInAsGuest(false)
            }
            super.onCreate(savedInstanceState)
            setContentView(EmaLayoutIds.ema_activity_ema_auth)
            // The listener only logs focus moves between views under the root layout.
            findViewById<FrameLayout>(ViewIds.rootFL).viewTreeObserver
                .addOnGlobalFocusChangeListener { oldFocus, newFocus ->
                    onGlobalFocusChanged(oldFocus, newFocus)
                }
        } else {
            super.onCreate(savedInstanceState)
            finishWithCancel()
            return
        }
    }

    private fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
        logDebug(getLogTag()) {
            "GlobalFocusChangeListener oldFocus=${oldFocus}\n" +
                    "newFocus=${newFocus}"
        }
    }

    override fun onDestroy() {
        logDebug(getLogTag()) { "onDestroy" }

        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This runs after onCreate has called setContentView, so the nav host at main_content
        // exists when the graph is set.
        setupNavGraph()

        findViewById<View>(ViewIds.rootFL).setOnApplyWindowInsetsListener { v, insets ->
            handleWindowInsets(v, insets)
        }
    }

    /**
     * Insets are returned unchanged, so they are not consumed here. The current fragment gets
     * onShowKeyboard when UiUtils.hasNavigationBar(insets) is true and onHideKeyboard otherwise.
     */
    private fun handleWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        logDebug(getLogTag()) { "insets top=${insets.systemWindowInsetTop} bottom=${insets.systemWindowInsetBottom}" }
        getCurrentFragment()?.let {
            if (UiUtils.hasNavigationBar(insets)) {
                it.onShowKeyboard()
            } else {
                it.onHideKeyboard()
            }
        }
        return insets
    }

    /**
     * Every exit, the cancel path included, clears PreferencesManager again.
     */
    override fun finish() {
        PreferencesManager.reset()
        super.finish()
    }

    fun getEmaComponent() =
        EmaComponentProvider.getEmaComponent(applicationContext)

    fun getAuthRepository() = EmaComponentProvider.getAuthRepository()

    /**
     * The guest, affiliate, logout and onboarding keys are always written, and onboarding may be
     * null. Purchase data is written when it is non-null. The email and the migration login and
     * password are written only when they are non-empty, so an empty login leaves its key absent.
     */
    fun putLoginArguments(args: Bundle) {
        args.putBoolean("ema_guest_login_available", guestLoginAvailable)
        args.putString("affiliate_click_id", affiliateClickId)
        args.putBoolean("need_to_logout", needToLogout)
        args.putParcelable("onboarding_pages", onboardingInfo)
        purchaseDataToLogin?.let {
            args.putString("purchase_data_to_login", it)
        }
        if (!TextUtils.isEmpty(emailInputValue)) {
            args.putString("email_input_value", emailInputValue)
        }

        if (!TextUtils.isEmpty(ksidMigrationLogin)) {
            args.putString("ksid_migration_login", ksidMigrationLogin)
        }

        if (!TextUtils.isEmpty(ksidMigrationPassword)) {
            args.putString("ksid_migration_password", ksidMigrationPassword)
        }

        ksidMigrationAuthType?.let {
            args.putInt("ksid_migration_authtype", it)
        }
    }

    fun finishWithCancel() {
        // The result is marked as a user cancel and sent with RESULT_CANCELED under the key that
        // EMAHelper.getResult reads.
        val result = EMAResult(false, 0, false, false, null, false)
        result.isUserCanceled = true
        val data = Intent()
        data.putExtra("ema_auth_result", result)
        setResult(Activity.RESULT_CANCELED, data)
        finish()
    }

    /**
     * The result is the first child of the nav host fragment at main_content. It is null when
     * there is no such child or when that child is not a BaseFragment.
     */
    fun getCurrentFragment(): BaseFragment<*>? {
        return findCurrentFragment(
            supportFragmentManager.findFragmentById(
                ViewIds.main_content
            )
        )
    }

    private fun findCurrentFragment(fragment: Fragment?): BaseFragment<*>? {
        return fragment?.childFragmentManager?.fragments?.getOrNull(0) as? BaseFragment<*>
    }


    override fun onBackPressed() {
        logDebug(getLogTag()) { "onBackPressed" }

        // A fragment that returns true has handled the back press itself, and nothing else
        // happens.
        if (getCurrentFragment()?.onBackPressed() == true) {
            return
        }

        // If nothing is left to pop, the back press ends the flow as a cancel.
        val wasPopped = Navigation.findNavController(this, ViewIds.main_content).popBackStack()
        if (!wasPopped) {
            finishWithCancel()
        }
    }

    /**
     * The extra is rewritten as well because onCreate reads "need_to_logout" from the intent, so
     * an activity that is created again will not log out a second time.
     */
    fun clearNeedToLogout() {
        needToLogout = false
        val intent = getIntent() ?: return
        intent.putExtra("need_to_logout", false)
        setIntent(intent)
    }

    /**
     * Uses the main graph when onboarding pages were passed and onboarding wasn't shown yet,
     * otherwise the auth graph
     */
    fun setupNavGraph() {
        val args = Bundle()
        putLoginArguments(args)
        val navController = Navigation.findNavController(this, ViewIds.main_content)
        var navigationGraphRes = NavigationRes.ema_auth_nav
        // For example, suppose onboarding has not been shown, three pages were passed and there is
        // no one-time password; then the main graph is used. If the page list is empty or null,
        // the auth graph stays.
        if (!EmaPreferences.isOnboardingShown()) {
            val pages = onboardingInfo?.pages
            if (pages != null && pages.isNotEmpty() && !EmaPreferences.hasOneTimePassword()) {
                navigationGraphRes = NavigationRes.ema_main_nav
            }
        }
        // The login arguments become the arguments of the graph's start destination.
        navController.setGraph(navigationGraphRes, args)
    }

    private fun logError(it: Throwable) {
        it.printStackTrace()
    }

}
