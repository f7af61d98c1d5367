/*
 * The screen's single action; results come back through ForgotPasswordView.
 */
package app.forgotpass

import mvp.MvpPresenter

/** Presenter of the password recovery screen. */
interface ForgotPasswordContract : MvpPresenter<ForgotPasswordView> {
    fun requestPasswordRecovery(login: String)
}
