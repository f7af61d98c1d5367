/*
 * The presenter reads the entered login from the view and drives navigation, results and password
 * feedback through it. setPassCheckResults takes the scored rules from PassStrengthModels.
 */
package app.signup

import app.ema.PassStrengthModels
import com.dordezo.sdk.emaui.model.EMAResult
import mvp.ProgressView

/** The register-with-password screen as its presenter sees it. */
interface RegPasswordView : ProgressView {
    val login: String

    fun returnToAuthScreen()

    fun onRegistered(emaResult: EMAResult)

    fun openConfirmScreen(login: String, isExistingUser: Boolean, openedFromLink: Boolean, fromUrl: Boolean)

    fun showWrongSignupPassword()

    fun setPassCheckResults(results: PassStrengthModels.PassCheckResult, skipErrorIfEmpty: Boolean)

    fun showEmptySignupPass()

    fun showSignUpPassNotPassError()
}
