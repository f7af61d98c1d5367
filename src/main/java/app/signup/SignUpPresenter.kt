/*
 * Validates a sign-up password, then registers a new account or converts the current guest session
 * into one, on the computation scheduler. Successful results are wrapped in an EMAResult and
 * passed to handleAuthResult. That method saves the login state to EmaPreferences and sends the
 * view either to the confirm screen or to the registered state. Failures go through
 * handleAuthError, whose return value decides whether the exception's own message is still shown.
 * checkPassword gives the view live strength results without sending anything.
 */
package app.signup

import app.ema.Analytics
import app.ema.EmaPreferences
import app.ema.PassStrengthModels
import app.ema.PassStrengthModels.PassCheckResult
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.sdk.emaui.model.EMAResult
import mvp.BasePresenter
import io.reactivex.rxjava3.core.Single
import app.rx.RxSchedulers
import java.util.regex.Pattern

class SignUpPresenter : BasePresenter<RegPasswordView>(),
    RegPasswordPresenter {
    companion object {
        /**
         * Accepts only non-empty strings made up of printable ASCII characters from space to
         * tilde.
         */
        private val passPattern = Pattern.compile(
            "^[ -~]+$",
            Pattern.CASE_INSENSITIVE
        )
    }

    private val strengthModels = PassStrengthModels()
    private var needsConfirmation = false

    private fun handleAuthResult(result: EMAResult) {
        // A guest result saves an empty user name as the last login.
        var userName = ""
        if (!result.isGuestLogin) {
            userName = result.ksAccountUserInfo.userName
        }

        EmaPreferences.saveLastLogin(userName)
        EmaPreferences.saveLastLoginType(result.authType)
        EmaPreferences.saveLoggedInAsGuest(result.isGuestLogin)

        // An unconfirmed account marks the last login as unconfirmed and opens the confirm screen
        // with the result's flags; a confirmed one passes the whole result to the view.
        result.ksAccountUserInfo.let {
            if (!it.isConfirmed) {
                EmaPreferences.saveLastLoginUnconfirmed(true)
                needsConfirmation = true
                view?.openConfirmScreen(
                    it.userName,
                    true,
                    it.isNeedConfirmation,
                    result.isGuestMergeRegistration
                )
            } else {
                EmaPreferences.saveLastLoginUnconfirmed(false)
                view?.onRegistered(result)
            }
        }
    }

    /**
     * Stores the response code as the last exception, then returns true when the error is dealt
     * with here. Code 303 shows the message with the login put into its format specifier, and code
     * 2500 returns true without showing anything. Any other code returns false.
     */
    private fun handleAuthError(
        error: Throwable,
        login: String,
        password: String,
        attempt: Int,
        silent: Boolean = false
    ): Boolean {
        val ksError = (error as KSException)

        val response = ksError.response
        val code = response.responseCode
        EmaPreferences.saveLastException(code)

        return if (code == 303) {
            view?.showError(String.format(ksError.message!!, login))
            true
        } else code == 2500

    }

    /**
     * Returns true only for printable-ASCII strings that neither start nor end with a space. For
     * example, " ab" ends with st = 1, so the slice is "ab" and the result is false. "a b" keeps
     * st = 0 and end = 2, so it passes.
     */
    fun hasNoEdgeSpaces(passStr: String): Boolean {
        val matcher = passPattern.matcher(passStr)
        if (matcher.matches()) {
            // Trims characters up to ' ' from both ends; valid only if nothing was trimmed
            var st = 0
            var end = passStr.length - 1
            var edgeNotFound = false
            while (st <= end) {
                // Until the first non-space is found the front index is inspected, and after that
                // the back index.
                val start = if (!edgeNotFound) st else end
                val hasNoSpace = passStr[start] > ' '

                if (!edgeNotFound) {
                    if (hasNoSpace) {
                        edgeNotFound = true
                    } else {
                        st++
                    }
                } else {
                    if (hasNoSpace) {
                        break
                    } else {
                        end--
                    }
                }
            }
            // For an all-space input st moves past end, the slice is empty, and the comparison
            // fails.
            val str = passStr.subSequence(st, end + 1).toString()
            return str == passStr
        }
        return false
    }

    override fun goBack() {
        clearDisposables()
        view?.returnToAuthScreen()
    }

    override fun register(
        login: String,
        password: String,
        marketingMailingAllowed: Boolean,
        referralCode: String?
    ) {

        if (view == null)
            return

        Analytics.getInstance().logEvent("clicked_register_on_pass_reg")

        view?.hideKeyboard()

        var isError = false

        // An empty password is reported but still goes through the strength check, so more than
        // one error can be shown before returning.
        if (password.isEmpty()) {
            view?.showEmptySignupPass()
            isError = true
        }

        // If the strength check throws, a default PassCheckResult is used instead, and its isValid
        // value decides the outcome.
        val checkPassResults = try {
            strengthModels.check(password)
        } catch (e: Exception) {
            PassCheckResult()
        }

        when {
            // Only the first failing rule is reported, so a password that fails the strength check
            // is not also tested for edge spaces.
            !checkPassResults.isValid -> {
                view?.showSignUpPassNotPassError()
                isError = true
            }
            !hasNoEdgeSpaces(password) -> {
                view?.showWrongSignupPassword()
                isError = true
            }
        }

        if (isError) {
            return
        }
        // The stored exception code is cleared only after validation passes, before any request is
        // sent.
        EmaPreferences.clearLastException()

        view?.showProgress()
        // A guest session is migrated to the new login using the stored company domain; otherwise
        // a plain registration is sent with the optional referral code.
        if (EmaPreferences.isLoggedInAsGuest()) {
            disposables.add(
                Single.fromCallable {
                    KSFacade.getInstance().authorizer
                        .migrateFromTemporaryLogin(
                            EmaPreferences.getCompanyDomain(),
                            login,
                            password,
                            marketingMailingAllowed
                        )
                }
                    .toObservable()
                    .subscribeOn(RxSchedulers.computation())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        {
                            val emaResult = EMAResult(true, 0, true, true, it, false)
                            // The marketing choice is copied onto the result so that
                            // handleAuthResult and the view receive it.
                            emaResult.isMarketingMailingAccepted = marketingMailingAllowed
                            view?.hideProgress()
                            handleAuthResult(emaResult)
                        },
                        {
                            // A false return means the code is not one that handleAuthError deals
                            // with, so the exception's own message is shown and progress is
                            // hidden.
                            if (!handleAuthError(it, login, password, 0))
                                error@ run {
                                    view?.showError((it as KSException).message)
                                    view?.hideProgress()
                                }
                        })
            )
        } else {
            disposables.add(
                Single.fromCallable {
                    KSFacade.getInstance().authorizer.registerWithLogin(
                        login,
                        password,
                        marketingMailingAllowed,
                        referralCode
                    )
                }
                    .toObservable()
                    .subscribeOn(RxSchedulers.computation())
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(
                        { result ->
                            val authResult = EMAResult(true, 0, true, false, result, false)
                            authResult.isMarketingMailingAccepted = marketingMailingAllowed
                            view?.hideProgress()
                            handleAuthResult(authResult)
                        },
                        { throwable ->
                            if (!handleAuthError(throwable, login, password, 0))
                                error@ run {
                                    view?.showError((throwable as KSException).message)
                                    view?.hideProgress()
                                }
                        })
            )
        }
    }

    /**
     * Uses the same fallback to a default PassCheckResult as register and passes showErrors
     * through to the view unchanged.
     */
    override fun checkPassword(pass: CharSequence, showErrors: Boolean) {
        if (view == null)
            return

        val checkPassResults = try {
            strengthModels.check(pass.toString())
        } catch (e: Exception) {
            PassCheckResult()
        }
        view?.setPassCheckResults(checkPassResults!!, showErrors)
    }

}
