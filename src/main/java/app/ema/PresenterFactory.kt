/*
 * Builds a new presenter on every call and returns it through the contract type the screen codes
 * against. The factory holds no state and never caches or shares a presenter.
 */
package app.ema

import app.auth.confirm.ConfirmContract
import app.auth.confirm.ConfirmPresenter
import app.auth.tfa.EmaTfaPresenter
import app.auth.tfa.TwoFactorAuthPresenter
import app.confirm.ConfirmAccountPresenter
import app.confirm.ConfirmAccountPresenterApi
import app.forgotpass.ForgotPasswordContract
import app.forgotpass.ForgotPasswordPresenter
import app.login.EmaOnboardingPresenter
import app.login.LoginPresenter
import app.signup.RegPasswordPresenter
import app.signup.SignUpPresenter
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import app.jalnonix.JalnoNixPresenterApi
import com.dordezo.sdk.emaui.fragment.auth.JalnoNixPresenter
import component.EmaComponentProvider

/** Creates the account screens' presenters, one for each screen instance. */
object PresenterFactory {

    /**
     * The email sign-in screen depends only on JalnoNixPresenterApi.
     */
    fun createAuthPresenter(): JalnoNixPresenterApi = JalnoNixPresenter()

    fun createConfirmPresenter(): ConfirmAccountPresenterApi = ConfirmAccountPresenter()

    /**
     * The one-time password screen is driven through ConfirmContract.
     */
    fun createOneTimePasswordPresenter(): ConfirmContract = ConfirmPresenter()

    fun createForgotPasswordPresenter(): ForgotPasswordContract = ForgotPasswordPresenter()

    /**
     * The register-with-password screen gets a SignUpPresenter behind the RegPasswordPresenter
     * contract.
     */
    fun createRegPasswordPresenter(): RegPasswordPresenter = SignUpPresenter()

    /**
     * Onboarding gets a LoginPresenter behind the EmaOnboardingPresenter contract.
     */
    fun createOnboardingPresenter(): EmaOnboardingPresenter = LoginPresenter()

    /** The code screen's presenter, with the social delegates (1 Facebook, 2 Google) a social sign-in goes on with. */
    fun createTfaPresenter(
        recoveryKeysLeft: Int,
        tfaStatuses: TFAStatuses,
        email: String,
        authRepository: KSAuthorizer,
        emaComponent: EmaComponentProvider
    ): EmaTfaPresenter = TwoFactorAuthPresenter(
        recoveryKeysLeft, tfaStatuses, email,
        EmaComponentProvider.getSocialAuthDelegate(1, null),
        EmaComponentProvider.getSocialAuthDelegate(2, null)
    )
}
