/*
 * Runs this view's sign-in, registration, guest and xauth logins and logout through KSFacade's
 * authorizer, calling each blocking authorizer method on the io scheduler and handling its result
 * on the main thread. Every successful login goes through handleLoginResult, which writes
 * last-login data to preferences before it routes the view to the confirmation screen or to
 * success. Every failure goes to processAuthError, which returns false so the caller shows the
 * exception message. registrationType records which registration path openSocialSignIn takes next:
 * showEmailError sets it to 0, and a 403 error from a social login sets it to that authType. It
 * survives recreation through the generated state saver.
 */
package com.dordezo.sdk.emaui.fragment.auth

import android.annotation.SuppressLint
import mvp.BasePresenter
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import app.jalnonix.JalnoNixPresenterApi
import app.jalnonix.JalnoNixView
import org.json.JSONObject
import app.rx.RxSchedulers
import component.EmaComponentProvider
import app.resources.StringResources
import app.ema.Analytics
import app.ema.EmaPreferences as EMAPreferenceManager
import app.ema.NetworkUtils
import java.util.regex.Pattern

class JalnoNixPresenter : BasePresenter<JalnoNixView>(), JalnoNixPresenterApi {
    /**
     * Is 0 for fast email registration, otherwise a social authType that openSocialSignIn hands to
     * registerWithSocial. The state saver reads and writes this field by reflection under its
     * exact name, so renaming it breaks save and restore.
     */
    @StateReflection
    private var registrationType = 0

    /**
     * Only ever set to true, by handleLoginResult and tryResumeConfirmation. Nothing in this class
     * resets it to false.
     */
    var confirmationPending = false
        private set

    /**
     * Runs a social login through the delegate for authType. It returns silently when there is no
     * view, when authType is 0 or when no delegate exists. With no context or no network it shows
     * the general error instead.
     */
    override fun showErrorCode(authType: Int) {
        if (view == null || authType == 0) return

        val appContext = view?.context
        if (appContext != null && NetworkUtils.isNetworkAvailable(appContext)) {
            val delegate = EmaComponentProvider.getSocialAuthDelegate(authType, view?.context) ?: return
            resetState()
            // Drops the delegate's previous response before the new attempt, because
            // processAuthError and updateSocialData read the delegate's lastResponse.
            delegate.cleanLastResponse()
            view?.showProgress()
            // Cleared before the request so that only the code processAuthError saves for this
            // attempt remains.
            EMAPreferenceManager.clearLastException()

            disposables.add(
                Single.fromCallable { KSFacade.getInstance().authorizer.loginSocial(delegate) }
                    .subscribeOn(RxSchedulers.ioThread())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe({ ksAccountUserInfo ->
                        val emaResult = EMAResult(true, authType, false, false, ksAccountUserInfo, false)
                        view?.hideProgress()
                        handleLoginResult(emaResult)
                    }, { error: Throwable ->
                        view?.hideProgress()
                        // Every error is read as a KSException so its response code can drive the
                        // analytics and handling below.
                        val exception = error as KSException
                        val responseCode = exception.response.responseCode
                        // 403 logs nothing here, because processAuthError may turn it into the
                        // social register dialog. Any unlisted code is appended to the event name,
                        // so code 500 logs "alert_sign_in_error_500".
                        when (responseCode) {
                            311 -> Analytics.getInstance().logEvent("alert_email_needs_confirmation")
                            323 -> Analytics.getInstance().logEvent("alert_wrong_sign_in_method")
                            403 -> {
                            }
                            else -> Analytics.getInstance().logEvent("alert_sign_in_error_" + exception.response.responseCode)
                        }
                        // The delegate's user login and an empty password are passed. Because
                        // authType is non-zero, a 603 can prefer the login from the social data,
                        // and a 403 can open the social register dialog.
                        if (!processAuthError(error, delegate.getUserLogin(), "", authType)) {
                            view?.showError(exception.message)
                        }
                    })
            )
            return
        }
        // Reached only when there is no view context or no network.
        view?.showError(StringResources.S_GENERAL_ERROR)
    }

    /**
     * Logs in by xauth with the account's name and keeps the account's own authType in the result.
     */
    override fun onAccountLoaded(ksidAccount: KSIDAccount) {
        view?.showProgress()
        val lastLogin = ksidAccount.account.name
        disposables.add(
            Single.fromCallable { KSFacade.getInstance().authorizer.authorizeXauth(lastLogin) }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ ksAccountUserInfo ->
                    val emaResult = EMAResult(true, ksidAccount.authType, false, false, ksAccountUserInfo, false)
                    view?.hideProgress()
                    handleLoginResult(emaResult)
                }) { error: Throwable ->
                    view?.hideProgress()
                    val exception = error as KSException
                    // 2500 is checked first so that it gets the dedicated expired message.
                    // processAuthError would also return true for it but shows nothing.
                    if (exception.response.responseCode == 2500) {
                        view?.showXauthExpiredError()
                    } else if (!processAuthError(error, lastLogin, null, 0)) {
                        view?.showError(exception.message)
                    }
                })
    }

    /**
     * registrationType 0 goes to fast registration, and the !! throws on a null email there. Any
     * other value re-runs social registration with that authType and socialData.
     */
    override fun openSocialSignIn(email: String?, newsletterFlag: Boolean, socialData: String?) {
        if (registrationType == 0) {
            registerFast(email!!, newsletterFlag)
        } else {
            registerWithSocial(registrationType, email, newsletterFlag, socialData)
        }
    }

    /**
     * Validates the login, then asks the server for its registration status. Status 1 resets
     * registrationType to 0 and enters sign-up, status 2 enters sign-in and status 3 opens the
     * one-time password screen. Any other status only hides progress.
     */
    public override fun showEmailError(login: String) {
        if (view == null) return

        view?.hideKeyboard()
        val trimmedLogin = login.trim()
        var hasError = false
        if (trimmedLogin.isNotEmpty() && isValidEmail(trimmedLogin)) {
        } else {
            view?.showWrongEmailDialog()
            hasError = true
        }
        // An invalid or blank address stops here after the wrong-email dialog, with no request
        // sent.
        if (hasError) return

        EMAPreferenceManager.clearLastException()
        view?.showProgress()
        disposables.add(
            Single.fromCallable { KSFacade.getInstance().authorizer.userRegistrationStatus(trimmedLogin) }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ status ->
                    view?.hideProgress()
                    when (status.status) {
                        1 -> {
                            registrationType = 0
                            view?.enterSignUpState()
                        }
                        2 -> {
                            view?.enterSignInState()
                        }
                        3 -> {
                            EMAPreferenceManager.saveAuthorizedAfterRegistration(false)
                            view?.openOneTimePasswordScreen(login)
                        }
                    }
                }) { error: Throwable ->
                    view?.hideProgress()
                    val exception = error as KSException
                    // Code 361 opens the one-time password screen, and the error message below is
                    // still shown.
                    if (exception.response.responseCode == 361) {
                        EMAPreferenceManager.saveAuthorizedAfterRegistration(false)
                        view?.openOneTimePasswordScreen(login)
                    }
                    view?.showError(exception.message)
                })
    }

    public override fun isValidEmail(emailStr: String): Boolean {
        return EMAIL_PATTERN.matcher(emailStr).matches()
    }

    /**
     * Parses the purchase JSON and authorizes with it. When parsing fails, purchaseObject stays
     * null and authorizeByPurchase goes straight to the temporary login for the company domain.
     */
    override fun registerAccount(purchaseJson: String, email: String?) {
        view?.showProgress()
        var purchaseObject: JSONObject? = null
        try {
            purchaseObject = JSONObject(purchaseJson)
        } catch (expected: Exception) {
            // an unparsable purchase falls back to the temporary login
        }
        disposables.add(
            Single.fromCallable { authorizeByPurchase(purchaseObject, EMAPreferenceManager.getCompanyDomain(), email)!! }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ ksAccountUserInfo ->
                    val emaResult = EMAResult(true, 0, false, false, ksAccountUserInfo, true)
                    view?.hideProgress()
                    handleLoginResult(emaResult)
                }) { error: Throwable ->
                    view?.hideProgress()
                    if (!processAuthError(error, null, null, 0)) {
                        view?.showError(error.message)
                    }
                })
    }

    /**
     * Runs authorizeTemporary for the company domain and email and passes the result through
     * handleLoginResult, like registerAccount without a purchase.
     */
    override fun openForgotPassword(email: String?) {
        view?.showProgress()
        disposables.add(
            Single.fromCallable { authorizeTemporary(EMAPreferenceManager.getCompanyDomain(), email)!! }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ ksAccountUserInfo ->
                    val emaResult = EMAResult(true, 0, false, false, ksAccountUserInfo, true)
                    view?.hideProgress()
                    handleLoginResult(emaResult)
                }) { error: Throwable ->
                    view?.hideProgress()
                    if (!processAuthError(error, null, null, 0)) {
                        view?.showError(error.message)
                    }
                })
    }

    /**
     * The Completable's disposable is not kept in disposables, hence the CheckResult suppression.
     * Both completion and error only hide progress.
     */
    @SuppressLint("CheckResult")
    override fun clearPassword() {
        view?.showProgress()
        // Cleared before logout so that a later restoreAuthState does not reopen the confirmation
        // screen.
        EMAPreferenceManager.saveLastLoginUnconfirmed(false)
        Completable.fromAction { EMAHelper.logout(view?.context) }
            .subscribeOn(RxSchedulers.ioThread())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { view?.hideProgress() },
                { e: Throwable -> view?.hideProgress() })
    }

    /**
     * Blocking, so callers run it on the io scheduler. A KSException from the purchase login, or a
     * null result, falls back to authorizeTemporary. A null purchaseObject skips the purchase
     * attempt.
     */
    @Throws(KSException::class)
    fun authorizeByPurchase(
        purchaseObject: JSONObject?,
        domain: String,
        emaUserId: String?
    ): KSAccountUserInfo? {
        if (purchaseObject != null) {
            var ksAccountUserInfo: KSAccountUserInfo? = null
            try {
                ksAccountUserInfo = KSFacade.getInstance().authorizer.authorizeWithTemporaryLoginByPurchase(purchaseObject)
            } catch (ignored: KSException) {
            }
            return ksAccountUserInfo ?: authorizeTemporary(domain, emaUserId)
        }
        return authorizeTemporary(domain, emaUserId)
    }

    /**
     * Tries the temporary login for domain. If that fails with code 302, it registers a temporary
     * login with emaUserId instead. Any other code is rethrown, and exceptions from the
     * registration call propagate unchanged.
     */
    @Throws(KSException::class)
    fun authorizeTemporary(domain: String, emaUserId: String?): KSAccountUserInfo? {
        var e: KSException? = null
        var ksAccountUserInfo: KSAccountUserInfo? = null
        try {
            ksAccountUserInfo = KSFacade.getInstance().authorizer.authorizeWithTemporaryLogin(domain)
        } catch (caught: KSException) {
            e = caught
        }
        if (e != null) {
            if (e.response.responseCode == 302) {
                ksAccountUserInfo = KSFacade.getInstance().authorizer.registerWithTemporaryLogin(domain, emaUserId)
            } else {
                throw e
            }
        }
        return ksAccountUserInfo
    }

    /**
     * A state of -1 is shown as 0, so restoreAuthState(-1) calls handleState(0) and
     * restoreAuthState(2) calls handleState(2). With a saved last login, the login is put back on
     * the view only when the saved type is 0. A pending confirmation is then resumed.
     */
    public override fun restoreAuthState(state: Int) {
        view?.handleState(if (state == -1) 0 else state)
        if (lastLogin != null) {
            if (lastLoginType == 0) {
                view?.setLastLogin(lastLogin!!)
            }
            tryResumeConfirmation()
        }
    }

    /**
     * Checks the email and the password separately before returning, so a bad address and an empty
     * password are both reported at once. Only the email is trimmed before authorizeWithLogin.
     */
    override fun saveCredentials(email: String, password: String) {
        if (view == null) return

        val trimmedEmail = email.trim()
        var hasError = false
        if (trimmedEmail.isNotEmpty() && isValidEmail(trimmedEmail)) {
        } else {
            view?.showWrongEmailDialog()
            hasError = true
        }

        if (password.isEmpty()) {
            hasError = true
            view?.onEmptyPassSent()
        }

        if (hasError) return

        view?.hideKeyboard()
        EMAPreferenceManager.clearLastException()
        view?.showProgress()
        disposables.add(
            Single.fromCallable { KSFacade.getInstance().authorizer.authorizeWithLogin(trimmedEmail, password) }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ ksAccountUserInfo ->
                    val emaResult = EMAResult(true, 0, false, false, ksAccountUserInfo, false)
                    view?.hideProgress()
                    handleLoginResult(emaResult)
                }, { error: Throwable ->
                    view?.hideProgress()
                    val exception = error as KSException
                    val responseCode = exception.response.responseCode
                    if (responseCode == 311) {
                        Analytics.getInstance().logEvent("alert_email_needs_confirmation")
                    } else if (responseCode == 323) {
                        Analytics.getInstance().logEvent("alert_wrong_sign_in_method")
                    } else {
                        Analytics.getInstance().logEvent("alert_sign_in_error_" + exception.response.responseCode)
                    }
                    // The password is passed on so that a 603 two-factor screen can repeat this
                    // login.
                    if (!processAuthError(error, trimmedEmail, password, 0)) {
                        view?.showError(exception.message)
                    }
                })
        )
    }

    /**
     * A guest account is migrated under the company domain, and any other user gets a fast
     * registration. Success resets the state to 0, marks the account as authorized after
     * registration and opens the one-time password screen for the email.
     */
    fun registerFast(email: String, newsletterFlag: Boolean) {
        view?.hideKeyboard()
        view?.showProgress()
        disposables.add(
            Single.fromCallable {
                if (EMAPreferenceManager.isLoggedInAsGuest()) {
                    KSFacade.getInstance().authorizer.fastMigration(EMAPreferenceManager.getCompanyDomain(), email, newsletterFlag)
                } else {
                    KSFacade.getInstance().authorizer.fastRegistration(email, newsletterFlag)
                }
            }
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ registered ->
                    view?.handleState(0)
                    EMAPreferenceManager.saveAuthorizedAfterRegistration(true)
                    view?.openOneTimePasswordScreen(email)
                }) { error: Throwable ->
                    view?.hideProgress()
                    val exception = error as KSException
                    // Code 310 is only logged for analytics. The message is shown and the state
                    // reset to 0 for every error.
                    if (exception.response.responseCode == 310) {
                        Analytics.getInstance().logEvent("alert_email_already_exists")
                    }
                    view?.showError(exception.message)
                    view?.handleState(0)
                })
    }

    /**
     * Returns without work when there is no view, when authType is 0 or when no delegate exists. A
     * null email stays null, and any other email is trimmed.
     */
    fun registerWithSocial(
        authType: Int,
        email: String?,
        newsletterFlag: Boolean,
        socialData: String?
    ) {
        if (view == null || authType == 0) return
        val trimmedEmail = if (email == null) null else email.trim()

        EMAPreferenceManager.clearLastException()

        val delegate = EmaComponentProvider.getSocialAuthDelegate(authType, view?.context)
            ?: return

        view?.hideKeyboard()
        view?.showProgress()

        // A guest session is migrated from its temporary login. Otherwise a new social account is
        // registered, and only that path sends socialData. Both paths copy newsletterFlag into the
        // result.
        if (EMAPreferenceManager.isLoggedInAsGuest()) {
            disposables.add(
                Single.fromCallable {
                    KSFacade.getInstance().authorizer.migrateFromTemporaryLoginSocial(
                        EMAPreferenceManager.getCompanyDomain(),
                        delegate,
                        trimmedEmail,
                        newsletterFlag
                    )
                }
                    .subscribeOn(RxSchedulers.ioThread())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        { ksAccountUserInfo ->
                            val emaResult = EMAResult(true, authType, true, true, ksAccountUserInfo, false)
                            emaResult.isMarketingMailingAccepted = newsletterFlag
                            view?.hideProgress()
                            handleLoginResult(emaResult)
                        }, { error: Throwable ->
                            val exception: KSException = error as KSException
                            // Only the migration path logs code 310 for analytics.
                            if (exception.response.responseCode == 310) {
                                Analytics.getInstance().logEvent("alert_email_already_exists")
                            }
                            view?.hideProgress()
                            if (!processAuthError(exception, trimmedEmail, "", authType)) {
                                view?.showError(exception.message)
                            }
                        })
            )
        } else {
            disposables.add(
                Single.fromCallable {
                    KSFacade.getInstance().authorizer.registerSocial(
                        delegate,
                        trimmedEmail,
                        newsletterFlag,
                        socialData
                    )
                }
                    .subscribeOn(RxSchedulers.ioThread())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        { ksAccountUserInfo ->
                            val emaResult = EMAResult(true, authType, true, false, ksAccountUserInfo, false)
                            emaResult.isMarketingMailingAccepted = newsletterFlag
                            view?.hideProgress()
                            handleLoginResult(emaResult)
                        }, { error: Throwable ->
                            val exception: KSException = error as KSException
                            view?.hideProgress()
                            if (!processAuthError(exception, trimmedEmail, "", authType)) {
                                view?.showError(exception.message)
                            }
                        })
            )
        }
    }

    /**
     * Puts the two-factor social data into the oauth credentials of the delegate's last response.
     * It does nothing when there is no delegate or no last response.
     */
    fun updateSocialData(socialRelatedData: TFASocialRelatedData, authType: Int) {
        val delegate = EmaComponentProvider.getSocialAuthDelegate(authType, view?.context)
        if (delegate != null && delegate.lastResponse != null) {
            val lastResponse = delegate.lastResponse!!
            lastResponse.oauthcredentials.swapSocialData(socialRelatedData)
        }
    }

    /**
     * Writes the last login to preferences before calling the view: an empty name for a guest,
     * plus the auth type and the guest flag. restoreAuthState and tryResumeConfirmation read these
     * later. An unconfirmed account sets the unconfirmed flag and opens the confirmation screen. A
     * confirmed one clears the flag and reports success.
     */
    fun handleLoginResult(emaResult: EMAResult) {
        val lastLogin = if (emaResult.isGuestLogin) "" else emaResult.ksAccountUserInfo.userName
        EMAPreferenceManager.saveLastLogin(lastLogin)
        EMAPreferenceManager.saveLastLoginType(emaResult.authType)
        EMAPreferenceManager.saveLoggedInAsGuest(emaResult.isGuestLogin)
        if (!emaResult.ksAccountUserInfo.isConfirmed) {
            EMAPreferenceManager.saveLastLoginUnconfirmed(true)
            confirmationPending = true
            view?.openConfirmScreen(
                emaResult.ksAccountUserInfo.userName,
                true,
                emaResult.ksAccountUserInfo.isNeedConfirmation,
                emaResult.isGuestMergeRegistration
            )
        } else {
            EMAPreferenceManager.saveLastLoginUnconfirmed(false)
            view?.onLoginSuccess(emaResult)
        }
    }

    // Returns true when the error has been handled here and needs no generic error message.
    fun processAuthError(
        error: Throwable,
        login: String?,
        password: String?,
        authType: Int,
        confirmationPending: Boolean = false
    ): Boolean {
        // Saves the code in either branch. A two-factor exception with a code other than 603
        // reaches the final return false.
        if (error is KSTFAException) {
            EMAPreferenceManager.saveLastException(error.response.responseCode)
            // 603 means two-factor login is required. For social logins the login from the social
            // data is preferred, and the given login is used when that is missing or empty. The
            // guest, purchase and xauth logins pass no password (the first two no login either).
            if (error.response.responseCode == 603) {
                var emailOrLogin: String? = null
                if (authType != 0 && error.socialRelatedData != null) {
                    updateSocialData(error.socialRelatedData, authType)
                    emailOrLogin = error.socialRelatedData.login
                }
                emailOrLogin = if (emailOrLogin.isNullOrEmpty()) login else emailOrLogin
                view?.openTfaScreen(emailOrLogin, password, error.tfaStatuses, error.recoveryKeysLeft, authType)
                return true
            }
        } else {
            val exception = error as KSException
            val responseCode = exception.response.responseCode
            EMAPreferenceManager.saveLastException(responseCode)
            // The exception message is used as a format string, with login filled in.
            if (responseCode == 303) {
                view?.showError(String.format(exception.message!!, login))
                return true
            }
            val delegate = EmaComponentProvider.getSocialAuthDelegate(authType, view?.context)
            // A 403 is only handled when a delegate exists for authType. Without one it falls
            // through to the checks below and returns false.
            if (responseCode == 403 && delegate != null) {
                // A resend is offered only when the delegate's last response has a non-empty user
                // email.
                var confirmResend = delegate.lastResponse?.userEmail.isNullOrEmpty().not()
                // Stored so that a later openSocialSignIn continues with registerWithSocial for
                // this authType.
                registrationType = authType
                view?.showSocialRegisterDialog(confirmResend, authType)
                return true
            }
            // -1998 and 2500 count as handled, and no message is shown for them here.
            if (responseCode == -1998) {
                return true
            }
            return responseCode == 2500
        }
        return false
    }

    /**
     * Read from preferences on each access. It is an empty string after a guest login.
     */
    val lastLogin: String?
        get() = EMAPreferenceManager.getLastLogin()

    val lastLoginType: Int
        get() = EMAPreferenceManager.getLastLoginType()

    /**
     * Returns true only when the confirmation screen was reopened. A saved unconfirmed flag
     * without an authorized session is cleared, and false is returned.
     */
    fun tryResumeConfirmation(): Boolean {
        return if (EMAPreferenceManager.isLastLoginUnconfirmed()) {
            if (!KSFacade.getInstance().authorizer.isAuthorized) {
                EMAPreferenceManager.saveLastLoginUnconfirmed(false)
                false
            } else {
                // The !! relies on restoreAuthState checking lastLogin for null before it calls
                // this.
                view?.openConfirmScreen(lastLogin!!, false, true, false)
                confirmationPending = true
                true
            }
        } else {
            false
        }
    }

    companion object {
        /**
         * JvmField exposes the pattern as a static field to Java callers. The last domain label
         * must be 2 to 255 letters, with no digits.
         */
        @JvmField
        val EMAIL_PATTERN: Pattern = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$",
            Pattern.CASE_INSENSITIVE
        )

        /**
         * Matches one or more characters, each an ASCII character from space to tilde.
         * CASE_INSENSITIVE makes no difference for this range.
         */
        @JvmField
        val PRINTABLE_PATTERN: Pattern = Pattern.compile("^[ -~]+$", Pattern.CASE_INSENSITIVE)
    }
}
