/*
 * Runs a sign-in and sign-up screen as the view half of an MVP pair. The fragment turns field
 * input and taps into presenter calls. The presenter answers through view methods such as
 * handleState, enterSignInState and openConfirmScreen, which change the layout or navigate to the
 * next screen. currentState (main auth, sign-in or sign-up) is shared by every listener and
 * decides what the proceed button, the editor actions, skip and back do; handleState and
 * openConfirmScreen also store it in EmaPreferences. Arguments read in onCreate set the starting
 * state and may prefill the email or start a migration login or a one-time-password jump at the
 * end of onViewCreated. A successful login finishes the host activity with an EMAResult.
 */
package com.dordezo.sdk.emaui.fragment.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.evernote.android.state.StateReflection
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSStringProviderManager
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.fragment.webview.EmaSimpleWebViewFragment
import com.dordezo.sdk.emaui.model.EMAResult
import app.binding.generated.SignInBinding as EmaAuthBinding
import app.ema.Analytics
import app.ema.AlertDialogHelper
import app.ema.EmaPreferences
import app.ema.PresenterFactory
import app.ema.UiUtils
import app.ema.KeyboardUtils
import app.ema.getDimenFloat
import app.ema.gone
import app.ema.invisible
import app.ema.visible
import app.ema.setVisibleOrGone
import app.ema.applyInsetsPadding
import app.ema.scrollToView
import app.ema.setGuidelinePercent
import app.ema.setOnUrlClickListener as handleUrlClicks
import app.ema.toHtmlSpanned
import app.jalnonix.JalnoNixPresenterApi
import app.jalnonix.JalnoNixView
import app.jalnonix.JalnoNixFragmentArgs
import app.jalnonix.AuthDirections
import app.resources.DimenRes2 as DimenResources
import app.resources.EmaLayoutIds
import app.resources.StringResources
import app.resources.ViewIds

/**
 * Most screen changes happen by showing or hiding views inside this one layout rather than by
 * navigating: the main auth, sign-in and sign-up states, and the terms overlay, all share the same
 * email and password fields.
 */
class JalnoNixFragment : BaseMvpFragment<JalnoNixView, JalnoNixPresenterApi, EmaAuthBinding>(), JalnoNixView {

    /**
     * Once this is true, showAccountSelectDialog does nothing, so the account picker appears at
     * most once until the flag is reset with the fragment.
     */
    @StateReflection
    private var xAuthDialogShowed = false

    /**
     * Holds STATE_AUTH, STATE_SIGN_IN or STATE_SIGN_UP. It stays -1 when no argument, restored
     * value or activity flag supplies a state, and handleState then leaves the views as they are.
     */
    @StateReflection
    private var currentState = -1

    /**
     * Decides whether the skip button is shown in the main auth and sign-up states.
     */
    private var guestLoginAvailable = false

    /**
     * Kept so a second picker is not opened while one is showing, and so openConfirmScreen can
     * dismiss it before navigating away.
     */
    private var accountSelectDialog: AlertDialog? = null
    /**
     * Read from the arguments and consumed once in onViewCreated, where it clears the password and
     * is reset to false.
     */
    private var needToLogout = false

    /**
     * Migration login, password and auth type are used together once in onViewCreated; login and
     * password are nulled there afterwards.
     */
    private var ksidMigrationLogin: String? = null
    private var ksidMigrationPassword: String? = null
    private var ksidMigrationAuthType = 0
    /**
     * Prefills the email field on each view creation when it is not empty.
     */
    private var emailInputValue: String? = null

    /**
     * Passed unchanged to the presenter and the registration screen for attribution.
     */
    private var affiliateClickId: String? = null

    /**
     * When it is not empty, the skip button registers an account with it instead of calling
     * openForgotPassword.
     */
    private var purchaseDataToLogin: String? = null

    override lateinit var presenter: JalnoNixPresenterApi

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is created here on every onCreate, so a recreated fragment gets a new
        // presenter instance.
        presenter = PresenterFactory.createAuthPresenter()
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = JalnoNixFragmentArgs.fromBundle(it)
            guestLoginAvailable = args.emaGuestLoginAvailable
            affiliateClickId = args.affiliateClickId

            needToLogout = args.needToLogout
            ksidMigrationLogin = args.ksidMigrationLogin
            ksidMigrationPassword = args.ksidMigrationPassword
            ksidMigrationAuthType = args.ksidMigrationAuthtype
            emailInputValue = args.emailInputValue
            purchaseDataToLogin = args.purchaseDataToLogin

            // -1 means no default state was given, so any value already held in currentState is
            // kept.
            if (args.defaultScreenState != -1) {
                currentState = args.defaultScreenState
            }

            // -1 from the arguments is treated the same as EMA_AUTH_NONE (0), so the migration
            // check in onViewCreated does not see it as a social auth type.
            if (ksidMigrationAuthType == -1) {
                ksidMigrationAuthType = 0
            }

            // Only raises the flag, never clears it. Example: needToLogout = true or a stored
            // one-time password sets it to true, and the account picker is then suppressed.
            if (!xAuthDialogShowed) {
                xAuthDialogShowed = needToLogout ||
                        args.ignoreXauthFirstTime ||
                        EmaPreferences.hasOneTimePassword()
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onViewCreated, so the listeners already exist and any state set by
        // checkOpenedFromActivity is the one applied.
        handleState(currentState)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.contentSV.applyInsetsPadding(bottomInset = true)
        dataBinding.backTV.applyInsetsPadding(topInset = true)
        dataBinding.skipTV.applyInsetsPadding(topInset = true)
        dataBinding.logoIV.applyInsetsPadding(topInset = true)

        dataBinding.topGuideline.setGuidelinePercent(
            requireContext(),
            resources.getDimenFloat(DimenResources.ema_default_top_logo_guideline_percent)
        )

        KeyboardUtils.setupGlobalFocusListener(requireActivity())
        // May switch currentState to STATE_SIGN_UP before restoreAuthState and handleState read
        // it.
        checkOpenedFromActivity()

        // Any result other than SUCCESS hides the Google button, so Google sign-in is offered only
        // where Play services report as usable.
        if (GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(requireContext()) != ConnectionResult.SUCCESS
        ) {
            dataBinding.googleIV.gone()
        }

        dataBinding.backTV.setOnClickListener {
            requireActivity().onBackPressed()
        }

        dataBinding.skipTV.setOnClickListener {
            if (currentState == STATE_AUTH) {
                Analytics.getInstance().logEvent("clicked_skip_on_main_auth_screen")
            } else {
                Analytics.getInstance().logEvent("clicked_skip_on_sign_in_screen")
            }
            // TextUtils.isEmpty is false only for a non-null, non-empty string, so the !! on the
            // next line cannot throw.
            if (!TextUtils.isEmpty(purchaseDataToLogin)) {
                presenter.registerAccount(purchaseDataToLogin!!, affiliateClickId)
            } else {
                presenter.openForgotPassword(affiliateClickId)
            }
        }

        // When focus leaves the field, a trimmed non-empty value that fails presenter.isValidEmail
        // is marked as an error; an empty field is left unmarked.
        dataBinding.emailET.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val value = dataBinding.emailET.text.toString().trim()
                if (value.isNotEmpty() && !presenter.isValidEmail(value)) {
                    dataBinding.emailET.errorState = true
                }
            } else if (!UiUtils.isTvDevice(context)) {
                KeyboardUtils.showKeyboard(v)
            }
            updateKeyboardVisibility(v, hasFocus)
            val text = dataBinding.emailET.text
            // && binds tighter than ||, so proceed is enabled when the field has text or the
            // screen is in sign-in. Example: empty text in STATE_AUTH gives false; empty text in
            // STATE_SIGN_IN gives true.
            val nextBtnEnable = text != null && text.isNotEmpty() || currentState == STATE_SIGN_IN
            dataBinding.proceedTV.setEnabled(nextBtnEnable)
        }
        dataBinding.emailET.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Repeats the same enable rule on every edit, so the button follows the text as well
            // as the focus changes.
            override fun afterTextChanged(s: Editable?) {
                dataBinding.proceedTV.setEnabled(
                    !s?.toString().isNullOrEmpty() || currentState == STATE_SIGN_IN
                )
            }
        })
        // Only action id 6 is handled. Returning false leaves the event unconsumed, so the default
        // editor behaviour still runs.
        dataBinding.emailET.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 6) {
                // In the main auth state the done action checks the email through the presenter,
                // the same as the proceed button.
                if (currentState == STATE_AUTH) {
                    presenter.showEmailError(dataBinding.emailET.text.toString())
                } else {
                    KeyboardUtils.hideKeyboard(dataBinding.passwordET)
                }
            }
            false
        }
        dataBinding.passwordET.setOnEditorActionListener { v, actionId, event ->
            if (actionId == 6) {
                // In sign-in the done action on the password field submits the credentials, so the
                // user does not have to press proceed.
                if (currentState == STATE_SIGN_IN) {
                    presenter.saveCredentials(
                        dataBinding.emailET.text.toString(),
                        dataBinding.passwordET.text.toString()
                    )
                } else {
                    KeyboardUtils.hideKeyboard(dataBinding.passwordET)
                }
            }
            false
        }

        dataBinding.proceedTV.setOnClickListener {
            // Every tap is routed by currentState. A state outside the three known values, such as
            // the initial -1, throws.
            when (currentState) {
                STATE_AUTH -> {
                    Analytics.getInstance().logEvent("clicked_sign_in_button_on_main_auth")
                    presenter.showEmailError(dataBinding.emailET.text.toString())
                }
                STATE_SIGN_IN -> {
                    Analytics.getInstance().logEvent("clicked_sign_in_button_on_sign_in")
                    presenter.saveCredentials(
                        dataBinding.emailET.text.toString(),
                        dataBinding.passwordET.text.toString()
                    )
                }
                // In sign-up the proceed button starts the social sign-in path with the typed
                // email and marketing accepted.
                STATE_SIGN_UP -> {
                    presenter.openSocialSignIn(
                        dataBinding.emailET.text.toString(),
                        true,
                        affiliateClickId
                    )
                }
                else -> {
                    throw IllegalStateException("Unknown screen state")
                }
            }
        }

        dataBinding.forgotPasswordTV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_forgot_password_on_sign_in")
            this.openRecoveryScreen()
        }

        dataBinding.facebookIV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_facebook")
            // Facebook and Google taps only pass their auth type to presenter.showErrorCode; the
            // presenter decides what follows.
            presenter.showErrorCode(EMA_FB_AUTH)
        }

        dataBinding.googleIV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_google")
            presenter.showErrorCode(EMA_GP_AUTH)
        }

        // A tap on the overlay background closes the terms overlay the same way Cancel does, but
        // the password is left as it is.
        dataBinding.termsDialog.termsRootCL.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_cancel_on_terms_and_marketing")
            showMainAuthScreen()
        }

        dataBinding.termsDialog.termsCancelTV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_cancel_on_terms_and_marketing")
            showMainAuthScreen()
            presenter.clearPassword()
        }

        dataBinding.termsDialog.termsSignUpTV.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_sign_up_on_terms_and_marketing")
            // The overlay email field is visible only after showSocialRegisterDialog with isHuawei
            // false; in every other case the main email field supplies the address.
            val email: String? = if (dataBinding.termsDialog.termsEmailET.visibility == View.VISIBLE) {
                dataBinding.termsDialog.termsEmailET.text.toString()
            } else {
                dataBinding.emailET.text.toString()
            }

            presenter.openSocialSignIn(email, true, affiliateClickId)
        }

        dataBinding.termsDialog.termsSignUpSocial.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_sign_up_on_terms_and_marketing")
            // Unlike the other two sign-up buttons, this one sends null when the overlay email
            // field is hidden.
            val email: String? = if (dataBinding.termsDialog.termsEmailET.visibility == View.VISIBLE) {
                dataBinding.termsDialog.termsEmailET.text.toString()
            } else {
                null
            }

            presenter.openSocialSignIn(email, true, affiliateClickId)
        }

        dataBinding.termsDialog.termsSignUpWPass.setOnClickListener {
            Analytics.getInstance().logEvent("clicked_sign_up_with_password")
            // Both branches return a String, so the email passed on is never null and the !! in
            // navigateToRegWithPassword does not throw here.
            val email: String? = if (dataBinding.termsDialog.termsEmailET.visibility == View.VISIBLE) {
                dataBinding.termsDialog.termsEmailET.text.toString()
            } else {
                dataBinding.emailET.text.toString()
            }
            navigateToRegWithPassword(email, marketingAccepted = true)
        }

        // LinkMovementMethod makes the links in the HTML terms text respond to taps.
        dataBinding.termsDialog.termsTermsTV.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.termsDialog.termsTermsTV.text = StringUtils.getStringById(
            requireActivity(),
            StringResources.S_EMA_BY_CONTINUING_YOU_AGREE
        ).toHtmlSpanned()
        // The privacy, EUA and data-usage links each log their own event. Any URL, known or not,
        // then opens in a web view dialog, passed under the BUNDLE_URL key.
        dataBinding.termsDialog.termsTermsTV.handleUrlClicks { ulr ->
            ulr.let {
                val stringProvider = KSStringProviderManager.getInstance().stringProvider
                when (it) {
                    stringProvider.privacyLink -> Analytics.getInstance().logEvent("clicked_privacy")
                    stringProvider.euaLink -> Analytics.getInstance().logEvent("clicked_eua")
                    stringProvider.dataUsageLink -> Analytics.getInstance().logEvent("clicked_data_usage")
                }

                val testFragment = EmaSimpleWebViewFragment()
                val bundle = Bundle()
                bundle.putSerializable("BUNDLE_URL", ulr)
                testFragment.arguments = bundle
                testFragment.show(parentFragmentManager, testFragment.fragmentTag)
            }
        }

        dataBinding.supportTV.setOnClickListener {
            sendSupportBroadcast()
        }

        // The screen is set from the current state before any migration login below starts
        // work.
        presenter.restoreAuthState(currentState)

        // The migration block runs when both login and password are non-empty, or when the auth
        // type is not EMA_AUTH_NONE. Example: login "a", password "b", type 0 submits the
        // credentials; type 2 calls showErrorCode(2) whatever the credentials are.
        if (!TextUtils.isEmpty(ksidMigrationLogin)
            && !TextUtils.isEmpty(ksidMigrationPassword)
            || ksidMigrationAuthType != EMA_AUTH_NONE
        ) {
            if (ksidMigrationAuthType == EMA_AUTH_NONE) {
                dataBinding.emailET.setText(ksidMigrationLogin)
                // This branch is reached with type EMA_AUTH_NONE only because both strings were
                // non-empty, so the !! casts cannot throw.
                presenter.saveCredentials(ksidMigrationLogin!!, ksidMigrationPassword!!)
            } else {
                presenter.showErrorCode(ksidMigrationAuthType)
            }
            // Clearing the credentials keeps a later view creation on this fragment instance from
            // sending them again.
            ksidMigrationLogin = null
            ksidMigrationPassword = null
        }
        // Applied after the migration prefill, so a non-empty emailInputValue replaces the
        // migration login in the field.
        if (!TextUtils.isEmpty(emailInputValue)) {
            dataBinding.emailET.setText(emailInputValue)
        }
        if (needToLogout) {
            presenter.clearPassword()
            needToLogout = false
        }

        // Checked last, so the stored one-time-password email overwrites any earlier prefill
        // before the screen moves to the OTP step.
        if (EmaPreferences.hasOneTimePassword()) {
            dataBinding.emailET.setText(EmaPreferences.getOneTimePasswordEmail())
            openOneTimePasswordScreen(EmaPreferences.getOneTimePasswordEmail()!!)
        }
    }

    override fun getLayoutId(): Int = EmaLayoutIds.ema_fragment_auth

    override fun getSoftInputMode(): Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    /**
     * Used both on state restore and by the presenter. It stores the state, switches the layout
     * for the three known values, and then tries the account picker on every call.
     */
    override fun handleState(state: Int) {
        currentState = state
        EmaPreferences.saveLastAuthState(currentState)
        when (currentState) {
            STATE_AUTH -> showMainAuthScreen()
            STATE_SIGN_IN -> enterSignInState()
            STATE_SIGN_UP -> enterSignUpState()
        }

        showAccountSelectDialog()
    }

    /**
     * Shows the typed email as fixed text and hides the editable field, so only the password can
     * be changed in this state.
     */
    override fun enterSignInState() {
        Analytics.getInstance().logEvent("screen_open_sign_in")
        currentState = STATE_SIGN_IN
        dataBinding.backTV.visible()
        dataBinding.skipTV.gone()

        dataBinding.titleTV.
            setText(StringResources.S_EMA_SIGN_IN)
        dataBinding.emailTV.
            setText(dataBinding.emailET.text.toString())
        dataBinding.emailTV.visible()
        dataBinding.emailET.setHint(StringResources.S_EMA_EMAIL)
        dataBinding.emailET.gone()
        dataBinding.passwordET.setHint(StringResources.S_EMA_PASSWORD)
        dataBinding.passwordET.visible()
        dataBinding.passwordET.requestFocus()
        UiUtils.showKeyboard(requireActivity())

        dataBinding.proceedTV.setText(StringResources.S_EMA_SIGN_IN)
        // Set directly because the enable rule in the listeners does not run on state entry;
        // sign-in always allows proceed.
        dataBinding.proceedTV.isEnabled = true
        // The focus ids give a fixed up/down order for key or D-pad navigation around the proceed
        // button.
        dataBinding.proceedTV.nextFocusUpId = ViewIds.passwordET
        dataBinding.proceedTV.nextFocusDownId = ViewIds.forgotPasswordTV
        dataBinding.orLL.gone()

        dataBinding.socialLL.gone()
        dataBinding.forgotPasswordTV.visible()

        dataBinding.termsDialog.termsRootCL.gone()
        dataBinding.passwordET.errorState = false
    }

    /**
     * Shows the terms overlay with the email and password sign-up buttons, and hides the social
     * button and the overlay email field; showSocialRegisterDialog switches them afterwards.
     */
    override fun enterSignUpState() {
        Analytics.getInstance().logEvent("alert_open_terms_and_marketing")
        currentState = STATE_SIGN_UP
        dataBinding.backTV.gone()
        dataBinding.skipTV.setVisibleOrGone(guestLoginAvailable)
        dataBinding.titleTV.setText(StringResources.S_EMA_SIGN_UP)
        dataBinding.emailTV.gone()
        dataBinding.emailET.setHint(StringResources.S_EMA_ENTER_EMAIL)
        dataBinding.emailET.visible()
        dataBinding.passwordET.setHint(StringResources.S_EMA_CREATE_A_STRONG_PASSWORD)
        dataBinding.passwordET.gone()
        dataBinding.proceedTV.setText(StringResources.S_EMA_SIGN_UP)
        dataBinding.proceedTV.nextFocusUpId = ViewIds.emailET
        dataBinding.proceedTV.nextFocusDownId = ViewIds.googleIV
        dataBinding.forgotPasswordTV.invisible()
        dataBinding.termsDialog.termsRootCL.visible()
        dataBinding.termsDialog.termsSignUpTV.visible()
        dataBinding.termsDialog.termsSignUpWPass.visible()
        dataBinding.termsDialog.termsSignUpSocial.gone()
        dataBinding.termsDialog.termsEmailET.gone()
        dataBinding.termsDialog.termsTermsTV.
            setNextFocusUpId(dataBinding.termsDialog.termsTermsTV.id)
        dataBinding.termsDialog.termsTermsTV.requestFocus()
        dataBinding.emailET.errorState = false
        dataBinding.passwordET.errorState = false
    }

    override fun openConfirmScreen(enteredEmail: String, oldAccount: Boolean, needToCheckImmediately: Boolean,  afterMergeRegister: Boolean) {
        // The state is stored as STATE_AUTH before navigating away, so a return to this screen
        // starts from the main auth layout.
        currentState = STATE_AUTH
        xAuthDialogShowed = true
        EmaPreferences.saveLastAuthState(currentState)
        // Writes the flag into the existing arguments so a fragment rebuilt from them also skips
        // the account picker; when there are no arguments, arguments stays null.
        arguments?.apply {
            putBoolean("ignore_xauth_first_time", true)
        }.let {
            arguments = it
        }
        // The password is cleared and the picker is dismissed and released before the confirm
        // screen opens.
        dataBinding.passwordET.setText("")
        if (accountSelectDialog != null) {
            accountSelectDialog?.dismiss()
            accountSelectDialog = null
        }
        val direction =
            AuthDirections.actionConfirmEmail().apply {
                setEnteredEmailAddress(enteredEmail)
                // Confirmation is required only for new accounts, while the separate
                // needToCheckImmediately flag drives immediate checking.
                setNeedToCheckImmediately(needToCheckImmediately)
                setConfirmationRequired(!oldAccount)
                setAfterMergeRegister(afterMergeRegister)
                setFromAuth(true)
            }
        NavHostFragment.findNavController(this).navigate(direction)
    }

    override fun openOneTimePasswordScreen(enteredEmail: String) {
        // Saving the email here lets onViewCreated send the user back to the OTP screen when
        // EmaPreferences reports a stored one-time password.
        EmaPreferences.saveOneTimePasswordEmail(enteredEmail)
        val direction =
            AuthDirections.actionOneTimePassword().apply {
                setReceivedEmail(enteredEmail)
            }
        NavHostFragment.findNavController(this).navigate(direction)
    }

    override fun openTfaScreen(
        email: String?,
        password: String?,
        tfaStatuses: TFAStatuses,
        recoveryCodesLeft: Int,
        authType: Int
    ) {
        // Unlike openConfirmScreen, this sets STATE_AUTH without saving it to EmaPreferences.
        currentState = STATE_AUTH
        dataBinding.passwordET.setText("")
        val direction =
            AuthDirections.actionFta(
                tfaStatuses,
                recoveryCodesLeft,
                authType
            ).apply {
                // Email and password are optional arguments and are set only when non-null.
                email?.let { setEnteredEmailAddress(it) }
                password?.let { setEnteredPassword(it) }
            }
        NavHostFragment.findNavController(this).navigate(direction)
    }

    /**
     * The cast assumes the host is always an JalnoNixActivity; any other host throws
     * ClassCastException.
     */
    fun checkOpenedFromActivity() {
        // Returns early when the fragment is not attached to an activity.
        if (activity == null) return

        activity?.let {
            // The activity flag is consumed: it switches this fragment to sign-up once, then is
            // reset so a later check does not do it again.
            if ((it as JalnoNixActivity).keyboardVisible) {
                currentState = STATE_SIGN_UP
                it.keyboardVisible = false
            }
        }
    }

    /**
     * Resets the screen to the email-first layout with the social buttons. Callers include Back,
     * the terms Cancel and tap-outside, and handleState.
     */
    fun showMainAuthScreen() {
        Analytics.getInstance().logEvent("screen_open_main_auth")
        currentState = STATE_AUTH
        dataBinding.backTV.gone()
        dataBinding.skipTV.setVisibleOrGone(guestLoginAvailable)
        dataBinding.titleTV.setText(StringResources.S_EMA_HELLO_TITLE)
        dataBinding.emailTV.gone()
        dataBinding.emailET.setHint(StringResources.S_EMA_EMAIL)
        dataBinding.emailET.visible()
        dataBinding.passwordET.setHint(StringResources.S_EMA_PASSWORD)
        dataBinding.passwordET.gone()
        dataBinding.emailET.requestFocus()
        dataBinding.proceedTV.setText(StringResources.S_EMA_ENTER_BUTTON)
        dataBinding.proceedTV.nextFocusUpId = ViewIds.emailET
        dataBinding.proceedTV.nextFocusDownId = ViewIds.googleIV

        dataBinding.orLL.visible()
        dataBinding.socialLL.visible()
        dataBinding.forgotPasswordTV.invisible()

        dataBinding.termsDialog.termsRootCL.gone()
        dataBinding.emailET.errorState = false
    }

    override fun setLastLogin(last: String) {
        dataBinding.emailET.setText(last)
    }

    override fun showProgress() {
        dataBinding.progressLayout.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.gone()
    }

    override fun showWrongEmailDialog() {
        dataBinding.emailET.errorState = true
        dataBinding.emailET.requestFocus()
    }

    /**
     * Reuses the sign-up overlay and then replaces the two sign-up buttons with the single social
     * button. The overlay email field appears only when isHuawei is false.
     */
    override fun showSocialRegisterDialog(isHuawei: Boolean, authNumberID: Int) {
        enterSignUpState()
        dataBinding.termsDialog.termsSignUpTV.visibility = View.GONE
        dataBinding.termsDialog.termsSignUpWPass.visibility = View.GONE
        dataBinding.termsDialog.termsSignUpSocial.visibility = View.VISIBLE
        dataBinding.termsDialog.termsEmailET.setVisibleOrGone(!isHuawei)
        if (!isHuawei) {
            // Links the terms text's up-focus to the overlay email field only when that field is
            // shown.
            dataBinding.termsDialog.termsTermsTV.nextFocusUpId = ViewIds.termsEmailET
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboards(arrayOf<View>(dataBinding.emailET, dataBinding.passwordET))
    }


    /**
     * email must be non-null, or the !! throws before navigation.
     */
    fun navigateToRegWithPassword(email: String?, marketingAccepted: Boolean) {
        val direction = AuthDirections.actionRegWithPassword().apply {
            setMarketingAccepted(marketingAccepted)
            setReceivedEmail(email!!)
            setAffiliateClickId(this@JalnoNixFragment.affiliateClickId)
        }
        NavHostFragment.findNavController(this).navigate(direction)
    }

    fun openRecoveryScreen() {
        // The password error flag is read before the text is cleared and written back afterwards,
        // so it holds the same value across the clear.
        val nextEmailHasError = dataBinding.passwordET.errorState
        dataBinding.passwordET.setText("")
        dataBinding.passwordET.errorState = nextEmailHasError
        val direction =
            AuthDirections.actionPassRecovery().apply {
                setEnteredEmailAddress(dataBinding.emailET.text.toString())
            }
        NavHostFragment.findNavController(this).navigate(direction)
    }

    /**
     * Back from sign-in or sign-up goes to the main auth layout, clears the password and returns
     * true to consume the event. Only in STATE_AUTH does the base class handle it.
     */
    override fun onBackPressed(): Boolean {
        if (currentState != STATE_AUTH) {
            if (currentState == STATE_SIGN_IN) {
                Analytics.getInstance().logEvent("clicked_back_on_sign_in_screen")
            }
            showMainAuthScreen()
            dataBinding.passwordET.setText("")
            dataBinding.emailET.requestFocus()
            UiUtils.showKeyboard(requireActivity())
            return true
        }
        return super.onBackPressed()
    }

    fun showWrongSignupEmail() {
        dataBinding.emailET.errorState = true
        dataBinding.emailET.requestFocus()
    }

    /**
     * Like the other password error methods below, it moves focus to the password field only when
     * the email is not already in error, so an earlier bad email keeps focus.
     */
    fun showEmptySignupPass() {
        dataBinding.passwordET.errorState = true
        if (!dataBinding.emailET.errorState) {
            dataBinding.passwordET.requestFocus()
        }
    }

    override fun onEmptyPassSent() {
        dataBinding.passwordET.errorState = true
        if (!dataBinding.emailET.errorState) {
            dataBinding.passwordET.requestFocus()
        }
    }

    /**
     * Also hides the keyboard so the invalid-symbols message is not covered.
     */
    fun showWrongSignupPassword() {
        dataBinding.passwordET.errorState = true
        if (!dataBinding.emailET.errorState) {
            dataBinding.passwordET.requestFocus()
        }
        KeyboardUtils.hideKeyboard(dataBinding.passwordET)
        showError(StringResources.S_EMA_PASS_INVALID_SYMBOLS)
    }

    fun showPassNotMatch() {
        dataBinding.passwordET.errorState = true
        if (!dataBinding.emailET.errorState) {
            dataBinding.passwordET.requestFocus()
        }
    }

    fun showSignUpPassNotPassError() {
        dataBinding.passwordET.errorState = true
        if (!dataBinding.emailET.errorState) {
            dataBinding.passwordET.requestFocus()
        }
    }

    fun showAccountSelectDialog() {
        // Opens only while the picker has not been handled and no picker is showing, which blocks
        // duplicates from repeated handleState calls.
        if (!xAuthDialogShowed && (accountSelectDialog == null || !accountSelectDialog!!.isShowing)) {
            val accounts = AccountManagerHelper.getAccountsByType(requireContext())
            // With no accounts the flag stays false, so a later handleState call checks for
            // accounts again.
            if (accounts.isEmpty()) {
                return
            }
            accountSelectDialog = AlertDialogHelper.showAccountSelectorDialog(
                requireActivity(),
                accounts,
                object : AlertDialogHelper.AccountSelectionListener {
                    override fun onAccountSelected(selectedAccount: KSIDAccount) {
                        // Both a selection and a cancel set the flag, so the picker is not offered
                        // again after either one.
                        presenter.onAccountLoaded(selectedAccount)
                        xAuthDialogShowed = true
                    }

                    override fun onCancelled() {
                        xAuthDialogShowed = true
                    }
                }
            )
        }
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

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Scrolls so the proceed button stays visible above the keyboard, with the default field
        // top margin as spacing.
        dataBinding.contentSV.scrollToView(
            dataBinding.proceedTV,
            resources.getDimensionPixelSize(DimenResources.ema_default_field_margin_top)
        )
    }

    override fun onLoginSuccess(emaLogin: EMAResult) {
        // The EMAResult goes back to the caller under the ema_auth_result extra with RESULT_OK,
        // and the host activity then finishes.
        val intent = Intent()
        intent.putExtra("ema_auth_result", emaLogin)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    fun updateKeyboardVisibility(v: View?, hasFocus: Boolean) {
        // Does nothing for a null view.
        if (null == v) {
            return
        }
        // The soft keyboard is shown only when the field gains focus on a TV device. In every
        // other case it is hidden using the view's window token.
        if (hasFocus && UiUtils.isTvDevice(context)) {
            val context: Context? = context
            val inputMethodManager =
                context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputMethodManager?.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
        } else {
            // When the input method service is missing, this throws NullPointerException instead
            // of skipping the hide.
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager")
            (imm as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    companion object {
        // Screen states
        private const val STATE_AUTH = 0
        private const val STATE_SIGN_IN = 1
        private const val STATE_SIGN_UP = 2

        // Social auth types passed to the presenter
        private const val EMA_AUTH_NONE = 0
        /**
         * These codes go to presenter.showErrorCode and are compared with the migration auth type,
         * where EMA_AUTH_NONE means a plain login with credentials.
         */
        private const val EMA_FB_AUTH = 1
        private const val EMA_GP_AUTH = 2
    }
}
