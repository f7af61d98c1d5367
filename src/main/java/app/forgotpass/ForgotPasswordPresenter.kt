/*
 * Checks that the entered login looks like an email address and, if it does, sends a password
 * recovery request off the main thread. While the request runs, the attached view shows progress
 * and has its keyboard hidden. Afterwards the view gets either the success callback or the error's
 * message.
 */
package app.forgotpass

import app.ema.Analytics
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import mvp.BasePresenter
import io.reactivex.rxjava3.core.Completable
import app.rx.RxSchedulers
import java.util.regex.Pattern

class ForgotPasswordPresenter : BasePresenter<ForgotPasswordView>(),
    ForgotPasswordContract {

    companion object {
        private val emailPattern = Pattern.compile(
            "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$", Pattern.CASE_INSENSITIVE
        )
    }

    fun isValidEmail(emailStr: String): Boolean {
        return emailPattern.matcher(emailStr).matches()
    }

    override fun requestPasswordRecovery(login: String) {
        // The click is logged before validation, so rejected input is counted too.
        Analytics.getInstance().logEvent("clicked_submit_on_forgot_password")

        if (!isValidEmail(login)) {
            view?.showWrongEmail()
            return
        }

        view?.showProgress()
        view?.hideKeyboard()

        // The recovery call runs on the io scheduler and its result comes back on the main thread;
        // the subscription is kept in disposables so clearing them drops the result.
        disposables.add(
            Completable.fromAction { recoverPassword(login) }
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    { handleRecoverySuccess() },
                    { handleRecoveryError(it) })
        )
    }

    private fun recoverPassword(login: String) {
        KSFacade.getInstance().authorizer.recoverPassword(login)
    }

    private fun handleRecoverySuccess() {
        view?.hideProgress()
        view?.onRecoverySuccess()
    }

    /**
     * Every failure of the recovery call ends here, and the message shown may be null.
     */
    private fun handleRecoveryError(error: Throwable) {
        view?.hideProgress()
        view?.showError(error.message)
    }
}
