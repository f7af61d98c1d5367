/*
 * Decides where the app goes at startup. A reauth flag, the access token and a matching account on
 * the device steer the user to reauthentication, a silent login, onboarding, the EMA screen or the
 * main screen. onResume calls checkSession, which picks one branch. The login and reauth branches
 * fall back to restartFlow. startMainFlow runs an Rx chain on the io scheduler that fetches
 * account status, checks cached account data, loads account and VPN state, and opens the main
 * screen. Errors open dialogs whose buttons re-enter these branches. Work is held in disposables,
 * and nothing starts when it is null.
 */
package com.dordezo.dnsfirewall.ui.screens.splash

import android.content.DialogInterface
import app.firewall.api.FirewallApiClient
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.AccountManagerHelper
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.EMANeedConfirmationException
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult
import app.helpers.StringResources
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import api.model.AccountStatusInfo
import app.mvp.BasePresenter
import app.rx.RxSchedulers
import app.ema.EmaPreferences
import app.session.Repository
import java.io.IOException

class SplashPresenter(
    val apiManager: FirewallApiClient,
    val vpnManager: Repository
) : BasePresenter<SplashView>(),
    SplashPresenterApi {

    /**
     * Read and written by name through reflection in the state saver, so renaming it breaks save
     * and restore.
     */
    @StateReflection
    private var afterEMAResult = false

    fun clearSession(){
        // Cached user info and status are wiped only once after a user change, then the flag is
        // reset so later checks keep the cache.
        if(!EmaPreferences.isUserChanged()) return
        preferencesManager.accountUserInfo = null
        preferencesManager.accountStatus = null
        EmaPreferences.saveUserChanged(false)
    }

    private fun checkAccount(accountStatusInfo: AccountStatusInfo) {
        clearSession()
        // Right after clearSession wiped it, the status is pulled from the account manager;
        // otherwise the cached one is refreshed.
        if (preferencesManager.accountStatus == null) {
            preferencesManager.accountStatus = sdkApiFacade.accountManager.status
        } else fwFacade.refreshAccountStatus()

        if (!preferencesManager.getBoolean("PREF_ONBOARDING_COMPLETE")) {
            val status = preferencesManager.accountStatus
            // Example: with onboarding unfinished and a trial status, onboarding is shown on the
            // main thread and the rest of the check is skipped.
            if (status == null || status.isTrialPeriod || status.isExpired) {
                RxSchedulers.mainThread().scheduleDirect { view?.baseRouter?.showOnboarding() }
                // Disposes the held subscriptions so the onboarding route is not followed by the
                // main-screen route of the running chain.
                disposables?.dispose()
                return
            }
        }

        val info = preferencesManager.accountUserInfo
        // Cached info that is missing or unconfirmed is replaced by fresh info; confirmed info
        // only triggers a refresh.
        if (info == null || !info.isConfirmed) {
            preferencesManager.accountUserInfo = sdkApiFacade.accountManager.userInfo
            val info1 = preferencesManager.accountUserInfo
            if (info1 == null || !info1.isConfirmed) {
                val info2 = preferencesManager.accountUserInfo
                // Unconfirmed info that does not need confirmation lets the flow continue; needing
                // confirmation fails the chain, and handleLoadError then opens EMA.
                if (info2 != null && info2.isNeedConfirmation)
                    throw EMANeedConfirmationException()
            }
        } else fwFacade.refreshStatus()
        // The fetched status is stored last, only after every check above passed.
        preferencesManager.saveAccountStatus(accountStatusInfo)
    }

    private fun createAccountCheck(accountStatusInfo: AccountStatusInfo): CompletableSource {
        return Completable.fromAction { checkAccount(accountStatusInfo) }
    }

    private fun loadAccountState(): CompletableSource {
        // Only completion or error matters here; the fetched value is discarded.
        return apiManager.getAccountStatusAsync().ignoreElement()
    }

    private fun loadVpnState(): CompletableSource {
        return vpnManager.syncVpnState()
    }

    private fun openMainScreen() {
        val baseActivity = view?.baseActivity
        if (baseActivity != null) {
            view?.baseRouter?.showMainScreen()
            // With no host activity nothing happens; the deep link opens only when the host is a
            // MainActivity.
            if (baseActivity is MainActivity) baseActivity.openDeepLink()
        }
    }

    /**
     * handle fetch error
     */
    private fun handleLoadError(e: Throwable) {
        if (e is EMANeedConfirmationException) {
            view?.baseRouter?.showEma(view?.baseFragment)
        } else {
            // Retry re-runs the whole session check; the second button leads to the logout dialog.
            showErrorDialog(e,
                {
                    checkSession()
                },
                {
                    showLogoutDialog()
                },
                StringResources.getString(R.string.RETRY),
                StringResources.getString(R.string.LOG_OUT)
            )
        }
    }

    fun showLogoutDialog(){
        val activity = view?.baseActivity
        // Positive runs reauth and then restartFlow; negative simply re-runs checkSession.
        dialogProvider.showDialog(activity, false,
            StringResources.getString(R.string.LOG_OUT),
            positiveListener = { di: DialogInterface, i: Int -> onReauthClick(di, i) },
            negativeListener = { di: DialogInterface, i: Int -> onStartClick(di, i) })
    }

    private fun performReauth(): Unit {
        fwFacade.reauthenticate()
        // The reauth flag is cleared only after reauthenticate() returns; if it throws, the flag
        // stays set and the next checkSession tries again.
        preferencesManager.putBoolean("PREF_REAUTH", false)
        return Unit
    }

    private fun onReauthClick(di: DialogInterface, i: Int){
        di.dismiss()
        startReauth()
    }


    private fun onStartClick(di: DialogInterface, i: Int){
        di.dismiss()
        checkSession()
    }

    override fun checkSession(){
        StringBuilder().append("start ").append("accessToken ")
            .append("isNullOrEmpty=").append(sdkApiFacade.requestTransport.accessToken.isNullOrEmpty())
            .append(" reauth=").append(preferencesManager.getBoolean("PREF_REAUTH"))

        // Priority: a pending reauth wins, then an empty or null token leads to silent login, and
        // only a present token goes to the main flow.
        if(preferencesManager.getBoolean("PREF_REAUTH")){
            startReauth(true)
        } else if(sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()){
            startXAuthLogin()
        } else startMainFlow()
    }

    fun restartFlow(){
        StringBuilder().append("startOver").append(" token=").append(sdkApiFacade.requestTransport.accessToken.isNullOrEmpty())
            .append("  onboardingComplete=").append(preferencesManager.getBoolean("PREF_ONBOARDING_COMPLETE"))
        // Example: no token with onboarding complete opens EMA; a present token or unfinished
        // onboarding shows onboarding.
        if(sdkApiFacade.requestTransport.accessToken.isNullOrEmpty() && preferencesManager.getBoolean("PREF_ONBOARDING_COMPLETE")){
            view?.baseRouter?.showEma(view?.baseFragment)
        } else view?.baseRouter?.showOnboarding()
    }

    /**
     * Auth logic
     */
    fun startXAuthLogin(){
        StringBuilder().append("xAuthCheck").append(" PREF_USER_MANUAL_LOGOUT=").append(preferencesManager.getBoolean("PREF_SKIP_SPLASH_XAUTH"))
        // skip auth
        if(preferencesManager.getBoolean("PREF_SKIP_SPLASH_XAUTH")) {
            restartFlow()
            return
        }

        val userAccounts = AccountManagerHelper.getAccountsByType(FwApplication.getInstance())
        var vpnuAccount: KSIDAccount? = null
        for (user in userAccounts) {
            StringBuilder().append("xAuthCheck").append(" getAccountsByType find name=").append(user.account.name).append(" creatorId=").append(user.creatorId)
            // Only the first account with this creator id is used; every other account is ignored.
            if (user.creatorId == "com.simplexsolutionsinc.vpn_unlimited") {
                vpnuAccount = user
                break
            }
        }

        StringBuilder().append("xAuthCheck").append(" vpnuAccount=").append(vpnuAccount?.account?.name)

        if (vpnuAccount == null) {
            restartFlow()
            return
        }

        // Without a disposables container the login is never started, so no route is chosen.
        val disposables = this.disposables ?: return
        val authDisposable = EMAHelper.getXAuthLoginHelper().loginXauthAsync(vpnuAccount)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { result ->
                    onXAuthResult(
                        result
                    )
                },
                { e ->
                    onXAuthError(
                        e
                    )
                })
        disposables.add(authDisposable)
    }

    private fun onXAuthResult(result: EMAResult?){
        StringBuilder().append("xAuthCheck").append(" result=").append(result)
        StringBuilder().append("xAuthCheck").append(" result.isUserCanceled=").append(result?.isUserCanceled)
        StringBuilder().append("xAuthCheck").append(" result.isAuthSuccess=").append(result?.isAuthSuccess)
        StringBuilder().append("xAuthCheck").append(" result.isGuestLogin=").append(result?.isGuestLogin)
        // A null, cancelled or failed result falls back to restartFlow; only success records the
        // first login and enters the main flow.
        if (result == null || result.isUserCanceled || !result.isAuthSuccess){
            restartFlow()
        } else {
            FwApplication.getInstance().appsFlyerHelper.trackFirstLogin()
            startMainFlow()
        }
    }

    private fun onXAuthError(e: Throwable?){
        e?.printStackTrace()
        // Only IOException offers retry or cancel; every other error, including KSException, goes
        // straight to restartFlow.
        if (e is IOException) {
            showErrorDialog(e,
                {
                    startXAuthLogin()
                },
                {
                    restartFlow()
                },
                StringResources.getString(R.string.RETRY),
                StringResources.getString(R.string.CANCEL)
            )
        } else {
            if (e != null) {
                if (e is KSException) {
                    StringBuilder().append("KSException ").append(e.response.responseCode)
                        .append(" ").append(e.response.responseMessage)
                }
            }
            restartFlow()
        }
    }

    /**
     * Api logic
     */

    fun startMainFlow(){
        val disposables = this.disposables ?: return
        // defer builds each later step only after the previous one completes, so the account and
        // VPN loads never start if the status fetch or the account check fails.
        val disposable = apiManager.fetchAccountStatusAsync()
            .flatMapCompletable { createAccountCheck(it) }
            .andThen(Completable.defer { loadAccountState() })
            .andThen(Completable.defer { loadVpnState() })
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { openMainScreen() },
                { e ->
                    handleLoadError(e)
                })
        disposables.add(disposable)
    }

    fun startReauth(restartOnError: Boolean = false){
        val disposables = this.disposables ?: return
        // Success and error are handled alike, so a failed reauth still moves on: restartOnError
        // true (from checkSession) tries silent login, false (from the logout dialog) restarts the
        // flow.
        val disposable = Single.fromCallable { performReauth() }.subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread()).subscribe(
            { r -> onReauthResult(restartOnError, r) },
            { e -> onReauthError(restartOnError, e) })
        disposables.add(disposable)
    }

    private fun onReauthResult(restartOnError: Boolean, result: Unit){
        if(restartOnError) {
            startXAuthLogin()
        } else restartFlow()
    }

    private fun onReauthError(restartOnError: Boolean, e: Throwable){
        if(restartOnError) {
            startXAuthLogin()
        } else restartFlow()
    }

    override fun onResume() {
        super.onResume()
        // Clears any dialog left from the previous run before routing again, so retries do not
        // stack dialogs.
        dialogProvider.dismiss()
        // While afterEMAResult is true, resuming does not trigger a session check; the flag
        // survives recreation through the state saver.
        if (!afterEMAResult) checkSession()
    }
}
