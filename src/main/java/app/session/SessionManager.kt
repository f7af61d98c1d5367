/*
 * Runs the signed-in session on top of PreferencesManager, the SDK facade, the firewall API client
 * and the billing manager. Each refresh method keeps one Disposable, so a new call cancels the
 * earlier request of the same kind. A subscription error from any of them triggers reauthenticate,
 * which logs out and reopens MainActivity. Logout makes blocking network and SDK calls, so it
 * refuses the main thread and is reached only through Rx wrappers. Push-token registration and
 * statistics send blocking requests on the caller's thread and log SDK request errors. buyItem
 * chains purchase validation into an account status refresh.
 */
package app.session

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Looper
import app.billing.BillingManager
import app.firewall.api.FirewallApiClient
import app.helpers.isSubscriptionError
import app.rx.RxSchedulers
import app.session.PreferencesManager.Companion.PREF_LAST_SALES_BANNER_VIEWED
import app.session.PreferencesManager.Companion.PREF_NEED_EMA_LOGOUT
import app.session.PreferencesManager.Companion.PREF_REAUTH
import app.session.PreferencesManager.Companion.PREF_SKIP_SPLASH_XAUTH
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity
import com.dordezo.sdk.emaui.api.EMAHelper
import api.model.NotificationEvent
import io.reactivex.rxjava3.disposables.Disposable
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem

class SessionManager(private val preferencesManager: PreferencesManager,
                     private val sdkApiFacade: KSFacade,
                     private val apiManager: FirewallApiClient,
                     private val purchaseManager: BillingManager) {

    private val LOG_TAG = SessionManager::class.java.simpleName

    /**
     * There is one handle per refresh kind. The matching refresh method disposes it before
     * starting a new request, so this class has at most one request of each kind running.
     */
    private var statusDisposable: Disposable? = null
    private var accountStatusDisposable: Disposable? = null
    private var userInfoDisposable: Disposable? = null
    private var salesBannerDisposable: Disposable? = null

    /**
     * The steps run in a fixed order. Flags are written first, then pending traffic is cancelled,
     * the VPN is stopped and the user is signed out. The access token is then checked, and
     * preferences are wiped last. The flags written earlier survive because clearAll keeps them.
     */
    private fun logout() {
        debug(LOG_TAG, "logout")

        // Throws instead of blocking the UI thread. When reached through logoutCompletable or
        // reauthenticate, the exception becomes an Rx error.
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            throw IllegalStateException("Don't use main thread for logout")
        }

        // Written before clearAll, which keeps this key, so the next start can see it.
        preferencesManager.saveBooleanPreference(PREF_SKIP_SPLASH_XAUTH, true)

        with(FwApplication.application) {
            // Resets the support identity that saveUserInfo set from the user name.
            setZendeskIdentity(null)
        }

        apiManager.cancelAllRequests()
        sdkApiFacade.requestTransport.cancelAllRequests()
        sdkApiFacade.vpnuConfigurator.stopVpn()
        sdkApiFacade.vpnuConfigurator.onLogout()
        purchaseManager.clearLists()

        // If the SDK logout throws, only the local auth data is cleared. A failure there is
        // printed and swallowed, so the wipe below still runs.
        try {
            EMAHelper.logout(FwApplication.application)
        } catch (e: Exception) {
            try {
                sdkApiFacade.requestTransport.clearAuthData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A token still present after the logout attempt means the server-side logout did not
        // finish; clearAll keeps this flag for the next EMA start.
        if (!sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            preferencesManager.saveBooleanPreference(PREF_NEED_EMA_LOGOUT, true)
        }

        preferencesManager.clearAll()
    }

    /**
     * Sends the request on the calling thread and waits for it. SDK request errors are logged and
     * swallowed, while other exceptions reach the caller. Both ids are sent as decimal strings;
     * for example, eventId 5 becomes "5".
     */
    fun pushStatistic(eventId: Int, templateId: Int) {
        debug(LOG_TAG, "pushStatistic eventId=$eventId templateId=$templateId")

        val values = hashMapOf(
                "event_id" to eventId.toString(),
                "template_id" to templateId.toString())
        val request = sdkApiFacade.requestBuilder.buildAuthRequest("push_statistic", values)

        request.isUseAccessToken = true
        request.method = KSRequest.METHOD.PUT

        try {
            val response = sdkApiFacade.requestTransport.sendRequest(request)
            debug(LOG_TAG, "pushStatistic success eventId=$eventId templateId=$templateId ${response.responseMessage}")
        } catch (e: KSException) {
            debug(LOG_TAG, "pushStatistic failed eventId=$eventId templateId=$templateId " +
                    " with error code: ${e.response.responseCode}, and error msg ${e.response.responseMessage}")
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun reauthenticate() {
        // Marks the session as forced out; registerFirebaseToken skips sending while this flag is
        // set (clearAll keeps it; the splash screen clears it).
        preferencesManager.saveBooleanPreference(PREF_REAUTH, true)
        // The success and error branches both open MainActivity, so the user leaves the session
        // even when logout threw.
        Single.fromCallable { logout() }.compose(RxSchedulers.applySchedulers())
            .subscribe({ openMainActivity() },
                { openMainActivity() })
    }

    /**
     * Disposes the old request first, then returns without a new one if there is no access token.
     * A logged-out session therefore has no status request running. Results are ignored here; only
     * a subscription error acts, by forcing reauthentication.
     */
    fun refreshStatus() {
        statusDisposable?.dispose()
        if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            return
        }
        statusDisposable = apiManager.fetchAccountStatusAsync().compose(RxSchedulers.applySchedulers())
            .subscribe({ },
                {
                    it.printStackTrace()
                    if (it.isSubscriptionError()) {
                        reauthenticate()
                    }
                })
    }

    /**
     * Same dispose, token check and error rule as refreshStatus, for the account status call.
     */
    fun refreshAccountStatus() {
        accountStatusDisposable?.dispose()
        if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            return
        }
        accountStatusDisposable = apiManager.getAccountStatusAsync().compose(RxSchedulers.applySchedulers())
            .subscribe({ },
                {
                    it.printStackTrace()
                    if (it.isSubscriptionError()) {
                        reauthenticate()
                    }
                })
    }

    /**
     * Same pattern as refreshStatus, for the user info call.
     */
    fun refreshUserInfo() {
        userInfoDisposable?.dispose()
        if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            return
        }
        userInfoDisposable = apiManager.getUserInfoAsync().compose(RxSchedulers.applySchedulers())
            .subscribe({ },
                {
                    it.printStackTrace()
                    if (it.isSubscriptionError()) {
                        reauthenticate()
                    }
                })
    }

    fun refreshSalesBanner() {
        salesBannerDisposable?.dispose()
        if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) {
            return
        }
        salesBannerDisposable = apiManager.getSalesBannerAsync().compose(RxSchedulers.applySchedulers())
            .subscribe({
                    // A successful result is only logged. Its value field is printed.
                    salesBanner -> debug(LOG_TAG, "refreshSalesBanner salesBanner=${salesBanner.value}")
                },
                {
                    it.printStackTrace()
                    if (it.isSubscriptionError()) {
                        reauthenticate()
                    }
                })
    }

    /**
     * Sends the token only when every check passes. The token must be present and non-empty, it
     * must differ from the last one sent, a user must be stored, and no reauth may be pending. For
     * example, token "a" with last-sent "a" returns at once.
     */
    private fun registerFirebaseToken() {
        with(preferencesManager) {
            val token = getFirebaseToken()
            debug(LOG_TAG, "registerFirebaseToken token=$token")
            if (token.isNullOrEmpty()) {
                return
            }
            val lastSentToken = getLastSentFirebaseToken()
            debug(LOG_TAG, "registerFirebaseToken token = $token getLastSentFirebaseToken = $lastSentToken")
            if (token == lastSentToken) {
                return
            }
            // If there is no stored user or a reauth is pending, nothing is sent and last-sent
            // stays unchanged, so a later call tries again.
            if (loadUserInfo() != null && !getBooleanPreference(PREF_REAUTH)) {
                val values = hashMapOf("token" to token)
                val request = sdkApiFacade.requestBuilder.buildAuthRequest("add_firebase_token", values)
                request.isUseAccessToken = true
                request.method = KSRequest.METHOD.PUT
                try {
                    sdkApiFacade.requestTransport.sendRequest(request)
                    // Recorded only after the send succeeds. A failed send leaves the old value in
                    // place, and the next call retries.
                    preferencesManager.saveLastSentFirebaseToken(token)
                } catch (e: KSException) {
                    debug(LOG_TAG, "registerFirebaseToken Registration failed with error code: ${e.response.responseCode}, and error msg ${e.response.responseMessage}")
                    e.printStackTrace()
                }
            }
        }
    }

    private fun openMainActivity() {
        val intent = Intent(FwApplication.application, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // NEW_TASK is needed because the start comes from the application context rather than an
        // Activity. CLEAR_TOP removes any activities above an existing MainActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        FwApplication.application.startActivity(intent)
    }

    /**
     * Runs fetchAccountStatusAsync first. Only after it completes does zip subscribe to the
     * account status and user info calls together. A failure in any of the three fails the
     * Completable. No schedulers are applied, so the caller chooses the thread.
     */
    fun fetchAccountStatusCompletable(): Completable = apiManager
        .fetchAccountStatusAsync()
        .flatMapCompletable {
            Single.zip(
                apiManager.getAccountStatusAsync(),
                apiManager.getUserInfoAsync(),
                { _, _ -> true }
            ).ignoreElement()
        }

    /**
     * Null or empty tokens are ignored. Otherwise the token is stored and registration is tried at
     * once on this thread, which makes a blocking send if the checks pass.
     */
    fun saveFirebaseToken(firebaseToken: String?) {
        debug(LOG_TAG, "saveFirebaseToken $firebaseToken")
        if (firebaseToken.isNullOrEmpty()) {
            return
        }

        preferencesManager.saveFirebaseToken(firebaseToken)

        registerFirebaseToken()
    }

    /**
     * Fire and forget: the result is dropped and errors are only printed. The same holds for
     * sendSalesBanner.
     */
    @SuppressLint("CheckResult")
    fun reportSalesBanner(saleBannerInfo: NotificationEvent) {
        apiManager.reportBannerAsync(saleBannerInfo)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ },
                { it.printStackTrace() })
    }

    @SuppressLint("CheckResult")
    fun sendSalesBanner(saleBannerInfo: NotificationEvent) {
        apiManager.viewBannerAsync(saleBannerInfo)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ },
                { it.printStackTrace() })
    }

    /**
     * Gives true when validation and the status refresh that follows both succeed. A KSException
     * with code 341 from either step also gives true, and any other error is passed on.
     */
    fun buyItem(item: KSPurchaseItem): Single<Boolean> {
        return apiManager.validatePurchaseAsync(item)
            .flatMapCompletable {
                fetchAccountStatusCompletable()
            }
            .toSingle { true }
            .onErrorResumeNext { error ->
                // response code 341 is treated as a successful purchase
                if (error is KSException && error.response.responseCode == 341) {
                    Single.just(true)
                } else {
                    Single.error(error)
                }
            }
    }

    /**
     * Returns null when there is no banner or the banner has no id. Otherwise it compares the
     * banner id, as an int, with the stored last-viewed id, which defaults to 0. For example, a
     * stored 12 and a banner id of 12 give true, and with nothing stored a banner id of 12 gives
     * false. It reads the LiveData value, which can lag behind a save that was just posted.
     */
    fun isSalesBannerViewed(): Boolean? {
        return preferencesManager.salesBannerLiveData.value?.id?.let {
            it.toInt() == preferencesManager.getIntPreference(PREF_LAST_SALES_BANNER_VIEWED)
        }
    }

    /** Restore asks the store for its purchases, which only Google Play answers (the web store refuses). */
    fun isRestorePossible(): Boolean? = purchaseManager.isRestorePossible()

    /** Refreshes the rest of what the account screen shows: the user info and the sales banner. */
    fun startListening() {
        refreshUserInfo()
        refreshSalesBanner()
    }

    /**
     * Applies no scheduler. Subscribing on the main thread makes logout throw, and the exception
     * arrives as onError.
     */
    fun logoutCompletable(): Completable = Completable.fromAction {
        logout()
    }

    /**
     * Delays the blocking registration until subscription, so the caller can run it off the main
     * thread.
     */
    fun registerFirebaseTokenCompletable(): Completable = Completable.fromAction {
        registerFirebaseToken()
    }
}
