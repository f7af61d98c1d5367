/*
 * Confirms a login by checking an entered pin code and can request a new one-time password. Each
 * request runs its blocking KSFacade call on the io scheduler and delivers the outcome on the main
 * thread. A successful fast login stores last-login details in EmaPreferences before the view
 * receives onConfirmed. A failure hides progress and either reports a wrong code or shows a
 * message. Subscriptions go into the shared disposables: cancel and verifyPinCode clear them
 * first, but sendOneTimePassword adds to them without clearing.
 */
package app.auth.confirm

import io.reactivex.rxjava3.core.Single
import app.ema.Analytics
import app.ema.EmaPreferences
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountUserInfo
import com.dordezo.sdk.emaui.model.EMAResult
import app.rx.RxSchedulers
import mvp.BasePresenter

class ConfirmPresenter : BasePresenter<ConfirmView>(), ConfirmContract {

    private fun sendOneTimePasswordRequest(login: String): Boolean {
        return KSFacade.getInstance().authorizer.sendOneTimePassword(login)
    }

    /**
     * The Boolean result is ignored, so a false answer from the server only hides progress, the
     * same as true.
     */
    private fun onOneTimePasswordSent(result: Boolean) {
        view?.hideProgress()
    }

    private fun onOneTimePasswordError(error: Throwable) {
        view?.hideProgress()
        // Errors that are not a KSException are shown with their own message.
        val ksException = error as? KSException
        view?.showError(ksException?.message ?: error.message)
    }

    private fun fastLoginRequest(email: String, pinCode: String): KSAccountUserInfo {
        return KSFacade.getInstance().authorizer.fastLogin(email, pinCode)
    }

    private fun onFastLoginSuccess(accountInfo: KSAccountUserInfo) {
        // If the view is gone, nothing is saved and handleLoginResult is not reached, so
        // preferences keep their earlier values.
        view ?: return

        view?.hideProgress()

        // handleLoginResult writes this flag again, so false only remains if the account info
        // reports the account as confirmed.
        EmaPreferences.saveLastLoginUnconfirmed(false)

        val result = EMAResult(true, EmaPreferences.getLastLoginType(), EmaPreferences.isAuthorizedAfterRegistration(), false, accountInfo, false)
        result.isFastLogin = true
        handleLoginResult(result)
    }

    fun handleLoginResult(result: EMAResult) {
        val lastLogin: String
        // Guest logins store an empty user name, which replaces any earlier saved login.
        lastLogin = if (result.isGuestLogin) "" else result.ksAccountUserInfo.userName
        EmaPreferences.saveLastLogin(lastLogin)
        EmaPreferences.saveLastLoginType(result.authType)
        EmaPreferences.saveLoggedInAsGuest(result.isGuestLogin)
        EmaPreferences.saveLastLoginUnconfirmed(!result.ksAccountUserInfo.isConfirmed)

        view?.onConfirmed(result)
    }

    private fun onFastLoginError(error: Throwable) {
        view ?: return

        view?.hideProgress()
        // Only a KSException carries a response code; other errors are shown with their own message.
        val ksException = error as? KSException
        val responseCode = ksException?.response?.responseCode
        // A redirect status (307 or 302) means the entered code was rejected
        if (responseCode == 307 || responseCode == 302) {
            view?.onWrongCodeError()
        } else {
            view?.showError(ksException?.message ?: error.message)
        }
    }

    override fun cancel() {
        clearDisposables()

        view?.returnToAuthScreen()
    }

    override fun verifyPinCode(email: String, pinCode: String) {
        // Earlier subscriptions are cleared before the new request, so an older verification
        // result is not delivered alongside the new one.
        clearDisposables()

        Analytics.getInstance().logEvent("clicked_continue_on_confirmation")

        view?.showProgress()
        disposables.add(
                Single.fromCallable { fastLoginRequest(email, pinCode) }
                        .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { this.onFastLoginSuccess(it) },
                                { this.onFastLoginError(it) }
                        )
        )
    }

    /**
     * Unlike verifyPinCode, existing subscriptions are kept, so a pending verification still
     * completes while a new password is sent.
     */
    override fun sendOneTimePassword(login: String) {
        view?.showProgress()

        disposables.add(
                Single.fromCallable { sendOneTimePasswordRequest(login) }
                        .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { this.onOneTimePasswordSent(it) },
                                { this.onOneTimePasswordError(it) }
                        )
        )
    }

}
