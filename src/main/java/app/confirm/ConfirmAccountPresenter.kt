/*
 * Drives an account-confirmation screen: it sends a typed pin code, resends the confirmation
 * email, and polls the account's user info until it reports confirmed, then hands an EMAResult to
 * the view. Server calls run off the calling thread as Rx Completables or Singles composed with
 * RxSchedulers, and most subscriptions go into the presenter's disposables. A CountDownTimer
 * drives silent polling, and its current delay is persisted in EmaPreferences so later restarts
 * resume from it. Confirmation, timeout and skip checks reset the stored delay to 5000 ms. A 2500
 * response code leads to logout and a return to the auth screen.
 */
package app.confirm

import android.annotation.SuppressLint
import android.os.CountDownTimer
import mvp.BasePresenter
import app.ema.EmaPreferences
import app.rx.RxSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.sdk.emaui.api.EMAHelper
import com.dordezo.sdk.emaui.model.EMAResult

class ConfirmAccountPresenter : BasePresenter<ConfirmAccountView>(), ConfirmAccountPresenterApi {

    /**
     * Only one countdown is live at a time, because startTimer cancels the previous one before
     * assigning a new instance.
     */
    private var timer: CountDownTimer? = null
    /**
     * False unless setGuestMergeRegistration is called; copied into the EMAResult built on
     * confirmation and on skip.
     */
    private var guestMergeRegistration = false

    override fun onTimeout() {
        getTag()
        // Resets the stored delay to the base 5000 ms, so the next session's polling starts from
        // the shortest interval.
        EmaPreferences.saveLastTimerValue(5000)
        cancelTimer()
        logout()
    }

    override fun verifyPinCode(email: String, pinCode: String) {
        getTag()
        "verifyPinCode pinCode=$pinCode"
        getView()?.showProgress()
        // Stops polling while the pin is checked; the error path restarts the timer and the
        // success path runs a visible check instead.
        cancelTimer()
        val d =
            Completable.fromAction { verifyPinCodeTask(email, pinCode) }
                .compose(RxSchedulers.applyCompletableSchedulers())
                .subscribe(
                    { onVerifyPinComplete() },
                    { onVerifyPinError(it) }
                )
        getDisposables().add(d)
    }

    private fun verifyPinCodeTask(email: String, pinCode: String) {
        sendConfirmationRequest(email, pinCode)
    }

    /**
     * Builds an auth request that uses the access token, carries the login and the token as
     * parameters, and reports the result's success flag.
     */
    private fun sendConfirmationRequest(login: String, token: String): Boolean {
        val request = KSFacade.getInstance().requestBuilder.buildAuthRequest("confirmaccount_new")
        request.putParameterObject("login", login)
        request.putParameterObject("token", token)
        request.setUseAccessToken(true)
        val result = KSFacade.getInstance().requestTransport.sendRequest(request)
        return result.isResultSuccessful
    }

    @SuppressLint("CheckResult")
    fun logout() {
        // Both the completion and the error callbacks hide progress and return to the auth screen,
        // so the user leaves this screen either way.
        getView()?.showProgress()
        Completable.fromAction { logoutEma() }
            .compose(RxSchedulers.applyCompletableSchedulers())
            .subscribe(
                { onLogoutComplete() },
                { onLogoutError(it) }
            )
    }

    private fun logoutEma() {
        EMAHelper.logout(getView()?.getContext())
    }

    private fun onLogoutComplete() {
        getView()?.hideProgress()
        getView()?.returnToAuthScreen()
    }

    private fun onLogoutError(throwable: Throwable) {
        getView()?.hideProgress()
        getView()?.returnToAuthScreen()
    }

    override fun onDetach() {
        super.onDetach()
        // Resumes polling from the persisted delay, which is 15000 ms if two polls had already run
        // from 5000.
        val hold = EmaPreferences.getLastTimerValue()
        startTimer(hold)
    }

    override fun detachView() {
        // The poll ends with the screen, so no timer outlives it.
        cancelTimer()
        super.detachView()
    }

    override fun resendConfirmationEmail(email: String) {
        getView()?.showProgress()
        getView()?.hideKeyboard()
        val d =
            Completable.fromAction { resendConfirmationEmailTask(email) }
                .compose(RxSchedulers.applyCompletableSchedulers())
                .subscribe(
                    { onResendComplete() },
                    { onResendError(it) }
                )
        getDisposables().add(d)
    }

    private fun resendConfirmationEmailTask(email: String) {
        KSFacade.getInstance().authorizer.resendConfirmationEmailForLogin(email)
    }

    private fun onResendComplete() {
        getView()?.hideProgress()
    }

    private fun onResendError(throwable: Throwable) {
        getView()?.hideProgress()
        getView()?.showError(throwable.message)
    }

    private fun onVerifyPinComplete() {
        // When no view is attached, nothing is shown and no check starts.
        if (getView() == null) return
        // A successful pin request still goes through a visible user-info check, and only
        // isConfirmed ends the flow.
        retryCheckConfirmation()
    }

    private fun onVerifyPinError(throwable: Throwable) {
        if (getView() == null) return
        getView()?.hideProgress()
        val error = throwable as KSException
        // Response code 307 gets its own wrong-code callback; any other code shows the exception
        // message.
        if (error.response.responseCode == 307) {
            getView()?.onWrongCodeError()
        } else {
            getView()?.showError(error.message)
        }
        // Polling was cancelled in verifyPinCode, so it restarts here from the persisted delay.
        startTimer(EmaPreferences.getLastTimerValue())
    }

    /**
     * showWaiter is true for retryCheckConfirmation and false for timer polls, so background
     * checks show no progress.
     */
    private fun checkConfirmation(showWaiter: Boolean) {
        getTag()
        "checkConfirmation showWaiter=$showWaiter"
        if (getView() == null) return
        if (showWaiter) {
            getView()?.showProgress()
        }
        val d = Single.fromCallable { fetchUserInfo() }
            .compose(RxSchedulers.applySingleSchedulers())
            .subscribe(
                { result -> handleConfirmationResult(result) },
                { error -> handleConfirmationError(error) }
            )
        getDisposables().add(d)
    }

    private fun handleConfirmationResult(result: KSAccountUserInfo) {
        // Skip depends only on isNeedConfirmation, so it can be enabled before the account is
        // confirmed.
        getView()?.setSkipEnabled(!result.isNeedConfirmation)
        getView()?.hideProgress()
        // An unconfirmed result changes nothing else, and the running timer keeps polling.
        if (result.isConfirmed) {
            // Clears the unconfirmed-login flag and resets the delay so a later session starts
            // fresh.
            EmaPreferences.saveLastLoginUnconfirmed(false)
            EmaPreferences.saveLastTimerValue(5000)
            cancelTimer()
            val emaResult =
                EMAResult(true, EmaPreferences.getLastLoginType(), true, false, result, false)
            emaResult.setGuestMergeRegistration(guestMergeRegistration)
            getView()?.onConfirmed(emaResult)
        }
    }

    private fun handleConfirmationError(error: Throwable) {
        getView()?.hideProgress()
        val error = error as KSException
        // Code 2500 logs out, and the message is still shown afterwards.
        if (error.response.responseCode == 2500) {
            onTimeout()
        }
        getView()?.showError(error.message)
    }

    override fun retryCheckConfirmation() {
        getTag()
        checkConfirmation(true)
    }

    private fun startTimer(timerAmount: Int) {
        cancelTimer()
        getTag()
        // Saved before starting, so onDetach and the pin error path resume from this same delay.
        EmaPreferences.saveLastTimerValue(timerAmount)
        // The tick interval equals the whole duration, so only onFinish does work.
        timer = object : CountDownTimer(timerAmount.toLong(), timerAmount.toLong()) {
            override fun onTick(millisUn: Long) {}
            override fun onFinish() {
                getTag()
                // Poll silently, then wait a little longer before the next check
                checkConfirmation(false)
                // The delay grows by 5000 ms with each poll, giving 5000, 10000, 15000 and so on.
                startTimer(timerAmount + 5000)
            }
        }
        timer?.start()
    }

    override fun cancelTimer() {
        getTag()
        timer?.cancel()
    }

    override fun checkAccountInfo() {
        getView()?.showProgress()
        cancelTimer()
        // Clears pending pin and poll subscriptions so that only this check's result reaches the
        // view.
        getDisposables().clear()
        EmaPreferences.saveLastTimerValue(5000)

        val d = Single.fromCallable { fetchUserInfoAsync() }
            .compose(RxSchedulers.applySingleSchedulers())
            .subscribe(
                { result -> onSkipCheckResult(result) },
                { error -> onSkipCheckError(error) }
            )

        getDisposables().add(d)
    }

    private fun onSkipCheckResult(result: KSAccountUserInfo) {
        getView()?.hideProgress()
        // Skipping proceeds whenever confirmation is no longer needed, even if the account is not
        // yet confirmed.
        if (!result.isNeedConfirmation) {
            val emaResult =
                EMAResult(true, EmaPreferences.getLastLoginType(), true, false, result, false)
            emaResult.setGuestMergeRegistration(guestMergeRegistration)
            getView()?.onSkipped(emaResult)
        }
    }

    private fun onSkipCheckError(error: Throwable) {
        getView()?.hideProgress()
        val error = error as KSException
        // Same handling as handleConfirmationError: code 2500 logs out, then the message is shown.
        if (error.response.responseCode == 2500) {
            onTimeout()
        }
        getView()?.showError(error.message)
    }

    private fun fetchUserInfo(): KSAccountUserInfo {
        return KSFacade.getInstance().accountManager.userInfo
    }

    private fun fetchUserInfoAsync(): KSAccountUserInfo {
        return KSFacade.getInstance().accountManager.userInfo
    }

    override fun setGuestMergeRegistration(guestMerge: Boolean) {
        guestMergeRegistration = guestMerge
    }

    companion object {
    }
}
