/*
 * Runs the two-factor step of sign-in. It picks which second-factor method the view shows, checks
 * the length of the entered code, and sends it through KSFacade's authorizer as either a password
 * login or a social login. availableTfaMethods is rebuilt by updateTfaStatuses and read by
 * onViewReady and selectTfaType. selectedType, set by selectTfaType, is the method sent by every
 * submit call. Errors from all three background calls go through handleAuthError, which on code
 * 607 replaces the statuses using the values carried by the exception.
 */
package app.auth.tfa

import android.text.TextUtils
import app.ema.EmaPreferences
import mvp.BasePresenter
import mvp.ProgressView
import app.rx.RxSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSTFAException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate
import com.dordezo.sdk.emaui.model.EMAResult

/**
 * tfaType becomes tfaMode, and userLogin is the address that e-mail codes are requested for.
 * Either delegate may be null; social login with that type then stops before any request is made.
 */
class TwoFactorAuthPresenter(
    tfaType: Int,
    tfaStatuses: TFAStatuses,
    userLogin: String,
    private val facebookSocialAuthDelegate: KSSocialAuthDelegate?,
    private val googleSocialAuthDelegate: KSSocialAuthDelegate?
) : BasePresenter<EmaTfaView>(), EmaTfaPresenter {
    override var selectedType: Int = 0
    override var tfaStatuses: TFAStatuses = tfaStatuses
    /**
     * Holds the methods that are both active in tfaStatuses and supported by the authorizer, in
     * the order getMethodsActive returns them. Index 0 is the method onViewReady selects
     * automatically.
     */
    private val availableTfaMethods = ArrayList<Int>()
    var userLogin: String
    /**
     * Passed back into updateTfaStatuses on error 607, so the mode is kept while the statuses are
     * replaced.
     */
    private var tfaMode = 0

    // Keyed by TFA method id
    private val methodsAvailability: HashMap<Int, Boolean>
        get() {
            // Built again on every read from the current tfaStatuses, so the view always gets the
            // latest availability, covering methods 2, 10, 3 and 1 only.
            val availability =
                hashMapOf(
                    2 to tfaStatuses.isMethodAvailable(2),
                    10 to tfaStatuses.isMethodAvailable(10),
                    3 to tfaStatuses.isMethodAvailable(3),
                    1 to tfaStatuses.isMethodAvailable(1)
                )
            return availability
        }

    /**
     * Type 2 maps to the Google delegate and type 1 to the Facebook delegate; any other type gives
     * null.
     */
    private fun getSocialAuthDelegate(type: Int): KSSocialAuthDelegate? {
        var socialAuthDelegate: KSSocialAuthDelegate? = null
        when (type) {
            2 -> socialAuthDelegate =
                googleSocialAuthDelegate

            1 -> socialAuthDelegate =
                facebookSocialAuthDelegate
        }
        return socialAuthDelegate
    }

    /**
     * Used when no method is available: it picks the enabled method with the smallest
     * activatedInSeconds. Example: enabled states 3→120 and 2→30 select type 2 and show a
     * 30-second block. If nothing is enabled, type 10 is shown with Int.MAX_VALUE seconds.
     */
    private fun selectDefaultTfaType() {
        var minSeconds = Int.MAX_VALUE
        var minType = 10

        for ((key, value) in tfaStatuses.stateMapping) {
            if (value.isEnabled) {
                val activatedIn = value.activatedInSeconds
                // The comparison is strict, so on equal times the entry met first in stateMapping
                // is kept.
                if (activatedIn < minSeconds) {
                    minSeconds = activatedIn
                    minType = key
                }
            }
        }

        getView()?.setTfaType(minType)
        getView()?.showBlockedError(minSeconds)
    }

    /**
     * @return true - if wrong code entered, otherwise false
     */
    fun handleAuthError(e: Throwable?): Boolean {
        // Every service error code is saved with saveLastException before it is handled. Only
        // codes 604 and 606 make this return true.
        if (e is KSTFAException) {
            val ksException = e
            val errorCode = ksException.getResponse().responseCode
            EmaPreferences.saveLastException(errorCode)
            // 607: too many wrong codes, the method is frozen for a while
            if (errorCode == 607) {
                // The statuses are replaced with those from the exception, keeping the current
                // tfaMode, so the view's availability mapping is refreshed.
                updateTfaStatuses(tfaMode, ksException.tfaStatuses)
                val tfaState = ksException.tfaStatuses.stateMapping[selectedType]
                val activatedIn =
                    tfaState?.activatedInSeconds ?: 3600
                getView()?.showBlockedError(activatedIn)
            }
        } else if (e is KSException) {
            // Other service errors are handled by their response code.
            val ksException = e
            val errorCode = ksException.getResponse().responseCode
            EmaPreferences.saveLastException(errorCode)
            when (errorCode) {
                604, 606 -> {
                    getView()?.showWrongCodeError(true)
                    return true
                }

                else -> {
                    val view: ProgressView? = getView()
                    view?.showError(ksException.message)
                }
            }
        } else {
            // Errors that are not service exceptions, and a null error, show the throwable's
            // message, which may be null.
            val view: ProgressView? = getView()
            view?.showError(e?.message)
        }
        return false
    }

    init {
        // The view push inside updateTfaStatuses is guarded by a null check, and onViewReady
        // pushes the mapping again.
        updateTfaStatuses(tfaType, tfaStatuses)

        this.userLogin = userLogin
    }

    fun updateTfaStatuses(tfaMode: Int, tfaStatuses: TFAStatuses) {
        this.tfaMode = tfaMode
        this.tfaStatuses = tfaStatuses
        val supportedMethods =
            KSFacade.getInstance().authorizer.supportedTfaMethods
        // The list is cleared first so that repeated calls, such as on error 607, don't add
        // duplicate entries.
        availableTfaMethods.clear()
        for (method in tfaStatuses.getMethodsActive()) {
            if (supportedMethods.contains(method)) {
                availableTfaMethods.add(method)
            }
        }
        if (getView() != null) {
            getView()?.setMethodsAvailableMapping(methodsAvailability)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // An empty list means no active method is also supported, so a blocked method is shown
        // instead.
        if (availableTfaMethods.size == 0) {
            selectDefaultTfaType()
        } else {
            getView()?.setMethodsAvailableMapping(methodsAvailability)
            // skipWarning is true, so selecting a backup code automatically never opens the
            // warning dialog.
            selectTfaType(availableTfaMethods[0], true)
        }
    }

    override fun selectTfaType(type: Int, skipWarning: Boolean) {
        // Method 10 is the backup code
        if (type == 10 && !skipWarning && availableTfaMethods.size > 1) {
            getView()?.showBackupCodeWarningDialog()
        } else {
            this.selectedType = type
            getView()?.setTfaType(type)
            val tfaState = tfaStatuses.stateMapping?.get(type)
            // A method counts as blocked when it has a state and that state is not active.
            if (tfaState != null && !tfaState.isActive) {
                getView()?.showBlockedError(tfaState.activatedInSeconds)
            }

            // Method 3 delivers the code by e-mail
            if (type == 3 && !TextUtils.isEmpty(userLogin)) {
                sendTfaEmail(userLogin)
            }
        }
    }

    override fun submitTfaLogin(
        login: String,
        pass: String,
        tfaToken: String,
        socialAuthType: Int
    ) {
        if (getView() == null) {
            return
        }
        // A nonzero socialAuthType sends the code through social login; zero uses login and pass.
        if (socialAuthType != 0) {
            loginWithSocial(socialAuthType, tfaToken)
        } else {
            // Backup codes are longer than one-time codes
            val minLength = if (selectedType == 10
            ) 8
            else 6
            if (tfaToken.length < minLength) {
                getView()?.showNotEnoughSymbolsError()
                return
            }
            // Cleared before the request so that any error code saved afterwards belongs to this
            // attempt.
            EmaPreferences.clearLastException()
            val view: ProgressView? = getView()
            view?.showProgress()
            disposables.add(
                Single.fromCallable {
                    // authorizeWithTFA runs on the io scheduler, and its result is handled on the
                    // main thread.
                    KSFacade.getInstance().authorizer.authorizeWithTFA(
                        login,
                        pass,
                        selectedType,
                        tfaToken
                    )
                }
                    .subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainThread())
                    .subscribe({ userInfo: KSAccountUserInfo? ->
                        val progressView: ProgressView? = getView()
                        progressView?.hideProgress()
                        // This branch runs only when socialAuthType is 0, so the result and the
                        // saved login type are both 0 here.
                        val authResult = EMAResult(
                            true,
                            socialAuthType,
                            false,
                            false,
                            userInfo,
                            false
                        )
                        EmaPreferences.saveLoggedInAsGuest(false)
                        EmaPreferences.saveLastLogin(login)
                        EmaPreferences.saveLastLoginType(socialAuthType)
                        getView()?.hideKeyboard()
                        getView()?.showAuthSuccess(authResult)
                    }) { e: Throwable ->
                        val progressView: ProgressView? = getView()
                        progressView?.hideProgress()
                        // The boolean result is not used; a wrong code is reported by the view
                        // call inside handleAuthError.
                        handleAuthError(e)
                    }
            )
        }
    }

    private fun loginWithSocial(socialType: Int, tfaCode: String) {
        if (getView() == null) {
            return
        }
        // The same length rule as password login is applied here, because submitTfaLogin routes
        // social logins before reaching its own check.
        val minLength = if (selectedType == 10)
            8
        else 6
        if (tfaCode.length < minLength) {
            getView()?.showNotEnoughSymbolsError()
            return
        }
        EmaPreferences.clearLastException()
        val view: ProgressView? = getView()
        view?.showProgress()
        val authDelegate = getSocialAuthDelegate(socialType)
        if (authDelegate == null) {
            return
        }
        disposables.add(
            Single.fromCallable {
                KSFacade.getInstance().authorizer.loginSocial(
                    authDelegate,
                    selectedType,
                    tfaCode
                )
            }
                .subscribeOn(RxSchedulers.ioScheduler).observeOn(RxSchedulers.mainThread())
                .subscribe({ userInfo: KSAccountUserInfo? ->
                    val progressView: ProgressView? = getView()
                    progressView?.hideProgress()
                    val authResult = EMAResult(
                        true,
                        socialType,
                        false,
                        false,
                        userInfo,
                        false
                    )
                    EmaPreferences.saveLoggedInAsGuest(false)
                    // The last login is saved as empty because a social login has no typed login.
                    EmaPreferences.saveLastLogin("")
                    EmaPreferences.saveLastLoginType(socialType)
                    getView()?.hideKeyboard()
                    getView()?.showAuthSuccess(authResult)
                }) { e: Throwable ->
                    val progressView: ProgressView? = getView()
                    progressView?.hideProgress()
                    handleAuthError(e)
                }
        )
    }

    /**
     * Requests a code e-mail on the computation scheduler. Success only hides progress, and
     * failures are mapped by handleAuthError like login errors.
     */
    override fun sendTfaEmail(username: String) {
        if (getView() == null) {
            return
        }
        val view: ProgressView? = getView()
        view?.showProgress()
        view?.hideKeyboard()
        disposables.add(
            Completable.fromAction {
                KSFacade.getInstance().authorizer.requestKSTFATokenEmail(
                    username
                )
            }
                .subscribeOn(RxSchedulers.computationScheduler).observeOn(RxSchedulers.mainThread())
                .subscribe({
                    val progressView: ProgressView? = getView()
                    progressView?.hideProgress()
                }) { e: Throwable ->
                    val progressView = getView()
                    progressView?.hideProgress()
                    handleAuthError(e)
                }
        )
    }
}
