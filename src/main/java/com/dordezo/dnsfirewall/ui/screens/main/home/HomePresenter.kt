/*
 * Drives the home screen's firewall toggle and its DNS statistics for a HomeView. A toggle click
 * runs a chain of checks (another VPN already up, expired or trial account, the statistics
 * proposal). If they pass, an Rx pipeline enables protection and domains through
 * FirewallApiClient, refreshes the Repository status and pushes the new VpnStatus to the view. The
 * cached vpnStatus is shared by the toggle logic, the status listener callback and the statistics
 * timer, which polls getDnsStatisticAsync while the view is attached. Listeners are registered in
 * onStart and removed in onDestroy, and each onResume re-reads the status and restarts polling.
 */
package com.dordezo.dnsfirewall.ui.screens.main.home

import android.annotation.SuppressLint
import android.util.Log
import app.firewall.api.FirewallApiClient
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic
import com.dordezo.dnsfirewall.ui.customview.firewalltoggle.FirewallToggle
import com.dordezo.dnsfirewall.utils.NetworkUtils
import app.firewall.HomePresenterApi
import app.firewall.HomeView
import app.helpers.ErrorMessages
import app.helpers.NetworkChangeListener
import app.helpers.UiThreadUtils
import app.helpers.isAuthFailure
import app.helpers.isSubscriptionError
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import app.mvp.BasePresenter
import app.rx.RxSchedulers
import app.session.Repository
import java.util.Timer
import java.util.TimerTask

class HomePresenter(
        private val vpnManager: Repository,
        private val apiManager: FirewallApiClient,
        private val networkUtils: NetworkUtils,
) : BasePresenter<HomeView>(), HomePresenterApi, VpnStatusChangedListener, NetworkChangeListener {

    /**
     * Non-null while a toggle pipeline or its account refresh may still be running; a second click
     * uses it to cancel that work instead of starting more.
     */
    private var toggleDisposable: Disposable? = null
    /**
     * Only one polling timer exists at a time, because startStatisticUpdates cancels the previous
     * one before creating another.
     */
    private var timer: Timer? = null
    private var statisticDisposable: Disposable? = null

    /**
     * Last known status; it stays null until the first read, which subscribeVpnStatus uses to
     * detect the first UI update.
     */
    private var vpnStatus: VpnStatus? = null

    private fun subscribeVpnStatus() {
        // Read errors are swallowed, leaving vpnStatus and the view as they were.
        disposables?.add(vpnManager.vpnStatusSingle()
            .observeOn(RxSchedulers.main())
            .subscribe({ status ->
                Log.d(LOG_TAG, "checkVpnStatus status=$status")

                // True only for the very first status this presenter receives; it is passed to
                // updateUI as its firstStatus flag.
                val firstStatus = vpnStatus == null
                vpnStatus = status

                view?.updateUI(firstStatus)
            }, {}))
    }

    /**
     * Can be called repeatedly: both members are null-checked, and cancelling or disposing again
     * has no further effect.
     */
    private fun stopStatisticUpdates() {
        timer?.cancel()
        statisticDisposable?.dispose()
    }

    /**
     * Undoes the registrations made in onStart and halts polling before the base class tears down.
     */
    override fun onDestroy() {
        vpnManager.removeStatusListener(this)
        networkUtils.removeListener(this)

        stopStatisticUpdates()

        super.onDestroy()
    }

    /**
     * Persisted across recreation by the StateSaver, so the auth request below is shown at most
     * once per saved presenter state.
     */
    @StateReflection
    private var signUpDialogShowed: Boolean = false

    @SuppressLint("CheckResult")
    override fun toggleClicked(enableStatistic: Boolean, ignoreConnectedVpn: Boolean) {
        toggleClickedInternal(enableStatistic, ignoreConnectedVpn)
    }

    private fun toggleClickedInternal(enableStatistic: Boolean, ignoreConnectedVpn: Boolean, accountStatusRefreshed: Boolean = false) {
        Log.d(LOG_TAG, "toggleClickedInternal toggleDisposable=$toggleDisposable enableStatistic=$enableStatistic ignoreConnectedVpn=$ignoreConnectedVpn accountStatusRefreshed=$accountStatusRefreshed")
        // A click while a pipeline is running cancels it and re-reads the status, so the toggle
        // shows the real state rather than starting a second pipeline.
        if (toggleDisposable != null && !toggleDisposable!!.isDisposed) {
            toggleDisposable?.dispose()
            subscribeVpnStatus()
            return
        }

        // A missing status counts as 0. Codes 2, 3, 4 and 7 skip the VPN warning, the account
        // checks and the domain enabling further down.
        val statusCode = vpnStatus?.statusCode ?: 0
        val connectingOrDisconnecting = statusCode == 7
                || statusCode == 3
                || statusCode == 4
                || statusCode == 2

        // Another connected VPN blocks the toggle unless the caller asked to ignore it.
        if (!ignoreConnectedVpn && !connectingOrDisconnecting) {
            if (networkUtils.isVpnConnected()) {
                view?.showVpnConnectedWarning()
                return
            }
        }

        if (!connectingOrDisconnecting) {
            val ks = preferencesManager.loadKsAccountStatus()
            // An expired account gets one refresh of the stored status before giving up. The retry
            // passes accountStatusRefreshed=true, and if the account is still expired the toggle
            // resets and the buy screen opens.
            if (ks?.isExpired == true) {
                if (!accountStatusRefreshed) {
                    view?.toggleState(FirewallToggle.ConnectionState.PROGRESS, false)

                    // Refresh the stored account status, then try again
                    toggleDisposable = Completable.fromAction {
                        // The save runs on the io scheduler; the completion and retry run on main.
                        preferencesManager.saveKsAccountStatus(sdkApiFacade.accountManager.status)
                    }
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.main())
                        .subscribe({
                            // Cleared before retrying so the check at the top does not treat the
                            // finished refresh as a running pipeline and cancel the retry.
                            toggleDisposable = null

                            toggleClickedInternal(enableStatistic, ignoreConnectedVpn, true)
                        }, {
                            // On failure the error is handled and the toggle is resynced from the
                            // current status.
                            handleError(it)
                            subscribeVpnStatus()
                        })
                    return
                } else {
                    view?.toggleState(FirewallToggle.ConnectionState.DISCONNECTED, false)
                    view?.baseRouter?.showBuyNowScreen()
                    return
                }
            } else {
                val ks = preferencesManager.loadKsAccountStatus()
                // Example: the first and second trial clicks bring the counter to 1 and 2 and go
                // on to connect; the third resets it to 0, opens the welcome screen and does not
                // toggle.
                if (ks?.isTrialPeriod == true) {
                    // Every third connection in the trial period shows the welcome screen
                    preferencesManager.saveIntPreference(PREF_GUEST_CONNECTION_COUNT, preferencesManager.getIntPreference(PREF_GUEST_CONNECTION_COUNT) + 1)

                    if (preferencesManager.getIntPreference(PREF_GUEST_CONNECTION_COUNT) >= 3) {
                        preferencesManager.saveIntPreference(PREF_GUEST_CONNECTION_COUNT, 0)
                        view?.baseRouter?.showOnboardingWelcome()
                        return
                    }
                }
            }
        }

        // Once DNS statistics are enabled on the account, the proposal is marked as done, so the
        // dialog below can no longer appear. A missing account status throws here.
        if (preferencesManager.loadAccountStatus()!!.dnsEnabled) {
            preferencesManager.saveBooleanPreference(PREF_PROPOSAL_TO_TURN_ON_STATISTICS, true)
        }

        // Only when statistics are not requested, not enabled and never proposed: the toggle shows
        // PROGRESS and the dialog replaces the connection attempt.
        if (!enableStatistic && !preferencesManager.loadAccountStatus()!!.dnsEnabled
            && !preferencesManager.getBooleanPreference(PREF_PROPOSAL_TO_TURN_ON_STATISTICS)
        ) {
            view?.toggleState(FirewallToggle.ConnectionState.PROGRESS, false)
            view?.showTurnOnStatisticDialog(ignoreConnectedVpn)
            return
        }

        // Status code 1 puts the toggle into PROGRESS while the pipeline runs.
        if (vpnStatus?.statusCode == 1) {
            view?.toggleState(FirewallToggle.ConnectionState.PROGRESS, false)
        }

        // Enabling protection also records the proposal as done; otherwise the chain starts from a
        // placeholder value.
        val singleStatistic: Single<Any> = if (enableStatistic) {
            apiManager.setProtectionEnabledAsync(true).map {
                preferencesManager.saveBooleanPreference(PREF_PROPOSAL_TO_TURN_ON_STATISTICS, true)
            }
        } else {
            Single.just(Any())
        }

        // Domains are enabled only outside codes 2, 3, 4 and 7.
        val singleDomainsWrapper: Single<Any> = if (!connectingOrDisconnecting) {
            singleStatistic.flatMap {
                apiManager.setAllDomainsEnabledAsync(true)
            }
        } else {
            singleStatistic
        }

        // Order: the API calls, then refreshStatus, then a fresh status read whose result drives
        // the UI. The work runs on io and the results are delivered on main.
        toggleDisposable = singleDomainsWrapper
            .flatMapCompletable { vpnManager.refreshStatus() }
            .andThen(vpnManager.vpnStatusSingle())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.main())
            .subscribe({
                Log.d(LOG_TAG, "toggleClicked SUCCESS status=$it")

                vpnStatus = it
                view?.updateUI(false)

                // Restarts polling so the stop rules in the timer callback see the new status.
                startStatisticUpdates()

                val s = it.statusCode
                // For codes other than 2, 3, 4 and 7, a pending guest migration shows the auth
                // request once.
                if (!(s == 2 || s == 3 || s == 4 || s == 7)) {

                    if (preferencesManager.migrateGuestFlag() && !signUpDialogShowed) {
                        signUpDialogShowed = true
                        view?.baseRouter?.showAuthRequest()
                    }
                }
            }, {
                handleError(it)
                subscribeVpnStatus()
            })
    }

    /**
     * Listener callback: the view update goes through runOnUiThreadIfAlive with the activity and
     * is skipped when there is no activity.
     */
    override fun onStatusChanged(status: VpnStatus) {
        Log.d(LOG_TAG, "onStatusChanged status=$status")

        vpnStatus = status

        view?.baseActivity?.let {
            UiThreadUtils.runOnUiThreadIfAlive(it) {
                view?.updateUI(false)
            }
        }
    }

    /**
     * Polling follows connectivity: it restarts when the network is back and stops when it drops.
     */
    override fun onConnectivityChanged() {
        if (networkUtils.isNetworkConnected()) {
            startStatisticUpdates()
        } else {
            stopStatisticUpdates()
        }
    }

    private fun startStatisticUpdates() {
        stopStatisticUpdates()
        Log.d(LOG_TAG, "updateStatistic uiDestroyed=${!isAttached}")

        // No polling for a detached view; the old timer has already been cancelled above.
        if (!isAttached) {
            return
        }

        // Reloads the statistic every minute
        val timer = Timer()
        this.timer = timer
        // The first fetch runs at once, then every 60000 ms.
        timer.schedule(object : TimerTask() {
            override fun run() {
                statisticDisposable = apiManager.getDnsStatisticAsync()
                        .observeOn(RxSchedulers.main())
                        .subscribe({
                            // Cached so getStatistic and the StateSaver can still return it after
                            // recreation.
                            statistic = it
                            Log.d(LOG_TAG, "updateStatistic uiDestroyed=${!isAttached} statistic=$it")

                            view?.updateStatistic()

                            val statusCode = vpnStatus?.statusCode
                            // Codes 0 and 1 stop polling after this fetch. A null status matches
                            // neither, so polling continues unless the statistic is disabled or
                            // the view has detached.
                            if (statusCode == 0 || statusCode == 1) {
                                stopStatisticUpdates()
                            } else {
                                if (!it.isEnabled()) {
                                    stopStatisticUpdates()
                                } else {
                                    if (!isAttached) {
                                        stopStatisticUpdates()
                                    }
                                }
                            }
                        }, {
                            ErrorMessages.logError(view?.baseActivity, it as Exception, LOG_TAG)
                            // Only subscription and auth errors ask the view to reauthenticate and
                            // stop polling; other errors are logged and the next tick tries again.
                            if (it.isSubscriptionError() || it.isAuthFailure()) {
                                view?.reauth()
                                stopStatisticUpdates()
                            }
                        })

                // Also added to the shared disposables set, besides being kept in
                // statisticDisposable.
                disposables?.add(statisticDisposable!!)
            }
        }, 0, 60000)
    }

    @StateReflection
    private var statistic: APIDnsStatistic? = null

    override fun getStatistic(): APIDnsStatistic? = statistic

    override fun getStatus(): VpnStatus? = vpnStatus

    override fun onStart() {
        super.onStart()

        vpnManager.addStatusListener(this)
        networkUtils.addListener(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Any change to the stored account status re-renders the toggle with a null state; the
        // observation is tied to the view's lifecycle owner.
        view?.lifecycleOwner?.let {
            preferencesManager.accountStatusLiveData.observe(it, {
                view?.toggleState(null, false)
            })
        }
    }

    override fun onResume() {
        super.onResume()

        subscribeVpnStatus()
        startStatisticUpdates()
    }

    companion object {
        /**
         * Trial connection counter, reset to 0 when it reaches 3.
         */
        private const val PREF_GUEST_CONNECTION_COUNT = "PREF_GUEST_CONNECTION_COUNT"
        /**
         * Set once statistics are enabled, or once the account has DNS enabled, so the statistics
         * dialog is not shown again.
         */
        private const val PREF_PROPOSAL_TO_TURN_ON_STATISTICS = "PREF_PROPOSAL_TO_TURN_ON_STATISTICS"
    }
}
