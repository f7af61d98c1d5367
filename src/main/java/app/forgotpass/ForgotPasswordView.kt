/*
 * Callbacks for the presenter's outcomes; progress display comes from ProgressView.
 */
package app.forgotpass

import mvp.ProgressView

/** The password recovery screen as its presenter sees it. */
interface ForgotPasswordView : ProgressView {
    fun showWrongEmail()

    fun onRecoverySuccess()

    fun openEmailClient()

    fun setEmail(email: String)

    fun changeEmail()
}
