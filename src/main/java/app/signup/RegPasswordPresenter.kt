/*
 * register carries the marketing choice and an optional referral code, and checkPassword can score
 * without showing errors.
 */
package app.signup

import mvp.MvpPresenter

/** Presenter of the register-with-password screen. */
interface RegPasswordPresenter : MvpPresenter<RegPasswordView> {
    fun goBack()

    fun register(login: String, password: String, marketingMailingAllowed: Boolean, referralCode: String?)

    fun checkPassword(pass: CharSequence, showErrors: Boolean)
}
