/*
 * Drives the onboarding login screen: each of the three login flows runs a blocking authorizer
 * call on the request scheduler, then switches to the main thread to hide progress and route the
 * outcome. Successes go through handleLoginResult, which saves the last login, its type and the
 * guest flag, then either opens the confirm screen or reports success. Failures go through
 * handleAuthError, which may open the TFA screen or show an error. The unconfirmed flag saved
 * there is read by checkAuthorizedSession on every onResume, and logout clears it before signing
 * out on the background scheduler.
 */
package app.login

import android.annotation.SuppressLint
import mvp.BasePresenter
import app.ema.EmaPreferences as EMAPreferenceManager
import app.rx.RxSchedulers
import component.EmaComponentProvider
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFASocialRelatedData
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import org.json.JSONObject

class LoginPresenter : BasePresenter<EmaOnboardingView>(), EmaOnboardingPresenter {

    override fun onResume() {
        super.onResume()
        // The Boolean result is ignored here; the call matters only for its side effects on the
        // view and preferences.
        checkAuthorizedSession()
    }

    override fun loginWithTemporary(temporaryLogin: String?) {
        getView()?.showProgress()
        // Adding the subscription to getDisposables places it in the presenter's disposable
        // container, so it is managed together with the other login requests.
        getDisposables().add(
            Single
                .fromCallable { authorizeTemporaryLogin(temporaryLogin) }
                .subscribeOn(RxSchedulers.requestScheduler()).observeOn(RxSchedulers.mainThread())
                .subscribe({
                        onTemporaryLoginSuccess(it)
                }, {
                    onTemporaryLoginError(it)
                })
        )
    }

    private fun onTemporaryLoginSuccess(accountInfo: KSAccountUserInfo) {
        getView()?.hideProgress()
        // Unlike the account flow, the result is built with an auth type of 0, so
        // handleLoginResult saves 0 as the last login type.
        handleLoginResult(EMAResult(true, 0, false, false, accountInfo, true))
    }

    private fun onTemporaryLoginError(error: Throwable) {
        getView()?.hideProgress()
        // Called with a null login, a null session id and SSO type 0, so a TFA screen opened from
        // here receives a null login. The raw message is shown only when handleAuthError returns
        // false.
        if (!handleAuthError(error, null, null, 0)) {
            getView()?.showError(error.message)
        }
    }

    override fun loginWithPurchase(purchaseJson: String, temporaryLogin: String?) {
        getView()?.showProgress()
        // Malformed JSON becomes null rather than failing the flow. For example, "abc" throws, so
        // authorizeByPurchase goes straight to the temporary-login path.
        val purchaseJsonObject = try {
            JSONObject(purchaseJson)
        } catch (ex: Exception) {
            null
        }
        getDisposables().add(
            Single
                .fromCallable { authorizePurchaseLogin(purchaseJsonObject, temporaryLogin) }
                .subscribeOn(RxSchedulers.requestScheduler()).observeOn(RxSchedulers.mainThread())
                .subscribe({
                    onPurchaseLoginSuccess(it)
                }, {
                    onPurchaseLoginError(it)
                })
        )
    }

    override fun loginWithAccount(account: KSIDAccount?) {
        getView()?.showProgress()
        // The name is read before subscribing so the error handler can pass it to handleAuthError,
        // where it fills the 303 message and serves as the TFA login.
        val login = account!!.account.name
        getDisposables().add(
            Single
                .fromCallable { authorizeXauth(login) }
                .subscribeOn(RxSchedulers.requestScheduler()).observeOn(RxSchedulers.mainThread())
                .subscribe({
                    onAccountLoginSuccess(account, it)
                }, {
                    onAccountLoginError(login, it)
                })
        )
    }

    @SuppressLint("CheckResult")
    override fun logout() {
        getView()?.showProgress()
        // Clearing the flag synchronously means a later onResume will not reopen the confirm
        // screen, even while logoutEma is still running.
        EMAPreferenceManager.saveLastLoginUnconfirmed(false)
        Completable
            .fromAction { logoutEma() }
            .subscribeOn(RxSchedulers.backgroundScheduler()).observeOn(RxSchedulers.mainThread())
            .subscribe({ onLogoutSuccess() }, { onLogoutError(it) })
    }

    /**
     * There are three cases. If the flag is unset, nothing happens. If the flag is set and the
     * session is authorized, the confirm screen opens and the method returns true. If the flag is
     * set but the session is not authorized, the stale flag is cleared.
     */
    private fun checkAuthorizedSession(): Boolean {
        if (EMAPreferenceManager.isLastLoginUnconfirmed()) {
            if (KSFacade.getInstance().authorizer.isAuthorized()) {
                // The non-null assertion relies on handleLoginResult having saved the last login
                // in the same step that set the flag.
                getView()?.openConfirmScreen(EMAPreferenceManager.getLastLogin()!!, false, true, false)
                return true
            } else {
                EMAPreferenceManager.saveLastLoginUnconfirmed(false)
            }
        }
        return false
    }



    private fun onLogoutSuccess() {
        getView()?.hideProgress()
    }

    private fun onLogoutError(e: Throwable) {
        // The logout error is not reported; the progress indicator is only hidden.
        getView()?.hideProgress()
    }

    private fun onPurchaseLoginSuccess(accountInfo: KSAccountUserInfo) {
        getView()?.hideProgress()
        handleLoginResult(EMAResult(true, 0, false, false, accountInfo, true))
    }

    private fun onPurchaseLoginError(error: Throwable) {
        getView()?.hideProgress()
        if (!handleAuthError(error, null, null, 0)) {
            getView()?.showError(error.message)
        }
    }

    private fun onAccountLoginSuccess(account: KSIDAccount, accountInfo: KSAccountUserInfo?) {
        getView()?.hideProgress()
        handleLoginResult(
            EMAResult(true, account.authType, false, false, accountInfo, false)
        )
    }

    private fun onAccountLoginError(login: String?, error: Throwable) {
        getView()?.hideProgress()
        val ksException = error as KSException
        // Code 2500 is checked before handleAuthError because that method would also accept 2500
        // silently, leaving the user without any message.
        if (ksException.response.responseCode == 2500) {
            getView()?.showXauthExpiredError()
        } else if (!handleAuthError(error, login, null, 0)) {
            getView()?.showError(ksException.message)
        }
    }

    private fun handleLoginResult(emaResult: EMAResult) {
        // A guest result saves an empty login instead of the account's user name.
        val login = if (emaResult.isGuestLogin) "" else emaResult.ksAccountUserInfo.userName
        val authType = emaResult.authType
        val isLoggedInAsGuest = emaResult.isGuestLogin
        EMAPreferenceManager.saveLastLogin(login)
        EMAPreferenceManager.saveLastLoginType(authType)
        EMAPreferenceManager.saveLoggedInAsGuest(isLoggedInAsGuest)
        // An unconfirmed account persists the flag and opens the confirm screen instead of
        // reporting success. That flag is what lets checkAuthorizedSession resume at the confirm
        // screen later.
        if (!emaResult.ksAccountUserInfo.isConfirmed) {
            EMAPreferenceManager.saveLastLoginUnconfirmed(true)
            getView()?.openConfirmScreen(emaResult.ksAccountUserInfo.userName,
                /* isEmaFlowForConfirmed = */ true,
                /* isNeedConfirmation = */ emaResult.ksAccountUserInfo.isNeedConfirmation,
                /* isFromGuestMerge = */ emaResult.isGuestMergeRegistration)
        } else {
            EMAPreferenceManager.saveLastLoginUnconfirmed(false)
            getView()?.onLoginSuccess(emaResult)
        }
    }

    // Returns true when the error has been handled here
    private fun handleAuthError(
        e: Throwable, login: String?,
        sessionId: String?,
        ssoLoginType: Int,
        isSSO: Boolean = false
    ): Boolean {
        // For a TFA exception, only code 603 is handled here. Any other TFA code falls through to
        // return false, so the caller shows the message.
        if (e is KSTFAException) {
            EMAPreferenceManager.saveLastException(e.response.responseCode)
            if (e.response.responseCode == 603) {
                var userLogin: String? = null
                // Social data is applied only for a nonzero SSO type. Every caller in this class
                // passes 0, so userLogin falls back to the login argument.
                if (ssoLoginType != 0 && e.socialRelatedData != null) {
                    applySocialData(e.socialRelatedData, ssoLoginType)
                    userLogin = e.socialRelatedData.login
                }
                if(userLogin.isNullOrEmpty()){
                    userLogin = login
                }
                // The login, purchase and account flows pass no session id (and the first two no
                // login): the screen then keeps its argument defaults.
                getView()?.openTfaScreen(userLogin,
                    sessionId,
                    e.tfaStatuses,
                    e.recoveryKeysLeft,
                    ssoLoginType)
                return true
            }
        } else {
            val exception = e as KSException
            val responseCode = exception.response.responseCode
            EMAPreferenceManager.saveLastException(responseCode)
            // Code 303 uses the exception message as a format string with the login as its
            // argument, and the method reports the error as handled.
            if (responseCode == 303) {
                getView()?.showError(String.format(
                    exception.message!!,
                    login))
                return true
            } else if(responseCode == -1998) {
                return true
            } else if(responseCode == 2500) {
                return true
            }
        }
       // Any remaining non-TFA code, and any TFA code other than 603, is left for the caller to
       // display.
       return false
    }

    private fun applySocialData(
        socialRelatedData: TFASocialRelatedData,
        authType: Int
    ) {
        // The context may be null if the view is detached. The method returns early when no
        // delegate or no stored response exists, leaving the credentials untouched.
        val socialAuth = EmaComponentProvider
            .getSocialAuthDelegate(authType, getView()?.getContext())
        if (socialAuth == null || socialAuth.lastResponse == null) {
            return
        }
        val authResp = socialAuth.lastResponse
        // The stored OAuth credentials are updated in place with the social data carried by the
        // TFA exception.
        authResp!!.oauthcredentials.swapSocialData(socialRelatedData)
    }

    ///////////////////////////////////////////////////////////////////////////
    // Auth Login methods
    ///////////////////////////////////////////////////////////////////////////

    @Throws(KSException::class)
    private fun authorizeTemporaryLogin(temporaryLogin: String?): KSAccountUserInfo {
        // The saved company domain is the token passed to both the temporary authorize call and
        // the register call.
        val companyToken = EMAPreferenceManager.getCompanyDomain()
        return authorizeOrRegisterTemporary(companyToken, temporaryLogin)
    }

    @Throws(KSException::class)
    private fun authorizePurchaseLogin(
        json: JSONObject?,
        temporaryLogin: String?
    ): KSAccountUserInfo {
        val companyToken = EMAPreferenceManager.getCompanyDomain()
        val ksAccountUserInfo: KSAccountUserInfo

        ksAccountUserInfo = authorizeByPurchase(json, companyToken, temporaryLogin)

        return ksAccountUserInfo
    }

    @Throws(KSException::class)
    private fun authorizeOrRegisterTemporary(
        companyToken: String, temporaryLogin: String?
    ): KSAccountUserInfo {
        return try {
            // If authorizing fails with code 302, the temporary login is registered instead. Any
            // other KSException is rethrown to the subscriber's error handler.
            KSFacade.getInstance().authorizer.authorizeWithTemporaryLogin(companyToken)
        } catch (e: KSException) {
            // Response code 302 falls back to registering the temporary login
            if (e.response.responseCode == 302) {
                KSFacade.getInstance().authorizer.registerWithTemporaryLogin(companyToken,
                    temporaryLogin)
            } else {
                throw e
            }
        }
    }

    @Throws(KSException::class)
    private fun authorizeByPurchase(
        json: JSONObject?,
        companyToken: String,
        temporaryLogin: String?
    ): KSAccountUserInfo {
        // There are three outcomes. With no JSON, the temporary path runs. With JSON, a successful
        // purchase authorization is returned as is. If the purchase call throws a KSException, its
        // error is discarded and the temporary path runs instead.
        return if (json != null) {
            val ksAccountUserInfo = try {
                KSFacade.getInstance().authorizer.authorizeWithTemporaryLoginByPurchase(json)
            } catch (e: KSException) {
                null
            }
            if (ksAccountUserInfo == null) {
                authorizeOrRegisterTemporary(companyToken, temporaryLogin)
            } else {
                ksAccountUserInfo
            }
        } else {
            authorizeOrRegisterTemporary(companyToken, temporaryLogin)
        }
    }

    @Throws(KSException::class)
    private fun authorizeXauth(login: String): KSAccountUserInfo {
        // Blocking call, run on the request scheduler. Its KSException reaches
        // onAccountLoginError.
        return KSFacade.getInstance().authorizer.authorizeXauth(login)
    }

    private fun logoutEma() {
        // The saved auth state is reset to 0 before EMAHelper.logout runs, all on the background
        // scheduler chosen by logout.
        EMAPreferenceManager.saveLastAuthState(0)
        EMAHelper.logout(getView()?.getContext())
    }
}
