/*
 * Runs the sign-up password step for an email passed in through navigation arguments, sending
 * input to RegPasswordPresenter and taking its answers through the RegPasswordView callbacks.
 * onCreate must read the arguments before onViewCreated or login reads receivedEmail.
 * onViewCreated wires the listeners: each text or focus change asks the presenter to check the
 * password, and setPassCheckResults updates the strength view and the field's error state.
 * Continue or the IME Done action calls register, and the presenter answers with
 * openConfirmScreen, onRegistered, progress or error callbacks. The strength panel's height
 * animates open while the password field has focus.
 */
package com.dordezo.sdk.emaui.fragment.signup

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment

import app.signup.RegPasswordDirections
import app.signup.RegPasswordFragmentArgs
import app.signup.RegPasswordPresenter
import app.signup.RegPasswordView

import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult

import app.ema.Analytics
import app.ema.DefaultTextWatcher
import app.ema.EmaPreferences
import app.ema.KeyboardUtils
import app.ema.PassStrengthModels
import app.ema.PresenterFactory
import app.ema.UiUtils
import app.ema.applyInsetsPadding
import app.ema.getDimenFloat
import app.ema.gone
import app.ema.setGuidelinePercent
import app.ema.toHtmlSpanned
import app.ema.visible

import app.resources.DimenRes2
import app.resources.EmaLayoutIds
import app.resources.StringResources

import app.binding.generated.FragmentRegPasswordBinding

class EmaRegPasswordFragment : BaseMvpFragment<RegPasswordView, RegPasswordPresenter, FragmentRegPasswordBinding>(),
    RegPasswordView {

    override fun getLayoutId(): Int =
        EmaLayoutIds.ema_fragment_reg_password

    /**
     * The presenter reads the account login from here, so it is only valid after onCreate has set
     * receivedEmail from the arguments.
     */
    override val login: String get() = receivedEmail

    /**
     * Resize mode shrinks the window when the keyboard opens, which is what makes the scroll in
     * onShowKeyboard needed.
     */
    override fun getSoftInputMode(): Int =
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    private lateinit var receivedEmail: String
    private var sourceScreen: String? = null
    private var openedFromLink = false

    /**
     * Holds the running height animation so that a later call can cancel it before starting a new
     * one.
     */
    private var strengthAnimator: android.animation.ValueAnimator? = null
    override var presenter: RegPasswordPresenter = PresenterFactory.createRegPasswordPresenter()
    private val lock = Any()

    // <editor-fold desc="Lifecycle">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, receivedEmail stays unset and the first read of login or
        // receivedEmail throws UninitializedPropertyAccessException.
        arguments?.let {
            val args = RegPasswordFragmentArgs.fromBundle(it)
            receivedEmail = args.receivedEmail
            sourceScreen = args.sourceScreen
            openedFromLink = args.openedFromLink
        }
    }

    override fun returnToAuthScreen() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Returns the result to the calling activity under the "ema_auth_result" extra with RESULT_OK,
     * then finishes the whole activity rather than popping this fragment.
     */
    override fun onRegistered(emaResult: EMAResult) {
        val data = Intent()
        data.putExtra("ema_auth_result", emaResult)
        requireActivity().setResult(Activity.RESULT_OK, data)
        requireActivity().finish()
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posting defers the scroll until the window has been resized for the keyboard, so that
        // fullScroll sees the new bounds.
        dataBinding.nestedScrollView.post { scrollToBottom() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_confirmation")

        dataBinding.emailET.requestFocus()

        dataBinding.rootCL.applyInsetsPadding(topInset = true)
        dataBinding.backTV.applyInsetsPadding(topInset = true)
        dataBinding.contentCL.applyInsetsPadding(bottomInset = true)

        dataBinding.titleTV.applyInsetsPadding(topInset = true)
        dataBinding.topGuideline.setGuidelinePercent(
            requireContext(),
            resources.getDimenFloat(DimenRes2.ema_default_top_logo_guideline_percent)
        )
        // emailET is the binding's password field, while emailTV only shows the received address.
        dataBinding.emailTV.text = receivedEmail

        dataBinding.agreementTV.movementMethod = LinkMovementMethod.getInstance()
        dataBinding.agreementTV.text = getResourceString(StringResources.S_EMA_BY_CONTINUING_YOU_AGREE).toHtmlSpanned()

        dataBinding.rootCL.setOnClickListener(::onRootClick)
        dataBinding.contentCL.setOnClickListener(::onContentClick)

        dataBinding.passStrengthV.setIndicators(arrayOf(
            dataBinding.indicator1, dataBinding.indicator2, dataBinding.indicator3
        ))
        dataBinding.passStrengthV.setOnClickListener(::onPassStrengthClick)

        dataBinding.backTV.setOnClickListener(::onBackClick)

        dataBinding.emailET.setOnFocusChangeListener(::onPasswordFocusChanged)
        dataBinding.emailET.addTextChangedListener(object : DefaultTextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Checks with false while typing; focus changes check with true, which
                // setPassCheckResults receives as skipErrorIfEmpty.
                refreshIndicators()
                presenter.checkPassword(s, false)
            }
        })
        dataBinding.emailET.setOnClickListener(::onPasswordClick)
        dataBinding.emailET.setOnEditorActionListener(::onPasswordEditorAction)

        dataBinding.continueB.setOnClickListener(::onContinueClick)
    }

    private fun onBackClick(view: View) {
        hideKeyboard()
        onBackPressed()
    }

    private fun onPasswordClick(view: View) {
        refreshIndicators()
    }

    /**
     * Done triggers the same register call as the Continue button; returning false leaves the
     * action unconsumed, so the IME's default handling still runs.
     */
    private fun onPasswordEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.register(login, dataBinding.emailET.text.toString(), true, sourceScreen)
        }
        return false
    }

    private fun onPasswordFocusChanged(view: View?, hasFocus: Boolean) {
        refreshIndicators()
        setKeyboardVisible(view, hasFocus)

        presenter.checkPassword(dataBinding.emailET.text.toString(), true)
    }

    fun setKeyboardVisible(view: View?, visible: Boolean) {
        view?.let {
            // The keyboard is shown only when the view gains focus on a TV device; every other
            // case, including focus gained on other devices, hides it through the view's window
            // token.
            if (visible && UiUtils.isTvDevice(context)) {
                val mInputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                mInputMethodManager?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            } else {
                val mInputMethodManager =
                    requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                mInputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    private fun onContentClick(view: View) {
        // Passing true makes refreshIndicators skip all of its work, so this click changes nothing
        // in the indicators.
        refreshIndicators(true)
    }

    private fun onRootClick(view: View) {
        refreshIndicators(true)
    }

    private fun scrollToBottom() {
        dataBinding.nestedScrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun onPassStrengthClick(view: View) {
        refreshIndicators(true)
    }

    private fun onContinueClick(view: View) {
        presenter.register(login, dataBinding.emailET.text.toString(), true, sourceScreen)
    }

    // </editor-fold Lifecycle>

    // <editor-fold desc="UI">

    override fun showProgress() {
        dataBinding.progressLayout.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.gone()
    }

    override fun openConfirmScreen(login: String, isExistingUser: Boolean, openedFromLink: Boolean, fromUrl: Boolean) {
        // The cleared text fires the text watcher, so the presenter checks an empty password
        // before navigation happens.
        EmaPreferences.saveLastAuthState(2)
        dataBinding.emailET.setText("")

        val destination = RegPasswordDirections.actionConfirmEmail().apply {
            setLogin(login)
            // The confirm screen is told the account is new exactly when the presenter reports the
            // user as not existing.
            setIsNewAccount(!isExistingUser)
            setOpenedFromLink(openedFromLink)
            setFromUrl(fromUrl)
            setIsFromRegistration(true)
        }
        NavHostFragment.findNavController(this).navigate(destination)
    }

    override fun showWrongSignupPassword() {
        dataBinding.emailET.errorState = (true)
        dataBinding.emailET.requestFocus()
        // Focus is requested first so the error highlight sits on the field, then the keyboard is
        // closed so the error message stays visible.
        KeyboardUtils.hideKeyboard(dataBinding.emailET)
        showError(StringResources.S_EMA_PASS_INVALID_SYMBOLS)
    }

    override fun setPassCheckResults(results: PassStrengthModels.PassCheckResult, skipErrorIfEmpty: Boolean) {
        // Example: focus lost with an empty field and skipErrorIfEmpty true only updates the
        // strength view, leaving any earlier error state as it was.
        if (skipErrorIfEmpty && dataBinding.emailET.text?.isNotEmpty() != true) {
            dataBinding.passStrengthV.setResult(results)
            return
        }

        // The error state changes only while the field is unfocused, so typing never flags partial
        // input. Example: "abc" rejected after focus moves away sets errorState to true.
        if (!dataBinding.emailET.hasFocus()) {
            dataBinding.emailET.errorState = (!results.isValid)
        }

        dataBinding.passStrengthV.setResult(results)
    }

    override fun showEmptySignupPass() {
        dataBinding.emailET.errorState = (true)
        dataBinding.emailET.requestFocus()
    }

    override fun showSignUpPassNotPassError() {
        dataBinding.emailET.errorState = (true)
        dataBinding.emailET.requestFocus()
    }

    /**
     * Back is always consumed; the presenter navigates back only while the back label is visible,
     * and the analytics event is logged either way.
     */
    override fun onBackPressed(): Boolean {
        Analytics.getInstance().logEvent("clicked_back_on_pass_signup")

        if (dataBinding.backTV.isVisible) {
            presenter.goBack()
        }
        return true
    }

    fun postPasswordStrengthAnimation(visible: Boolean) {
        // Posting waits for layout so that emailET.width is measured; before layout it would be 0
        // and the panel would measure at zero width.
        dataBinding.emailET.post {
            animatePasswordStrength(visible)
        }
    }

    private fun animatePasswordStrength(visible: Boolean) {
        synchronized(lock) {
            // Cancelling leaves the panel at its current height, and the new animation starts from
            // that height, so a reversal mid-animation does not jump.
            if (strengthAnimator != null) {
                strengthAnimator?.cancel()
            }
            strengthAnimator = if (visible) {
                val width = dataBinding.emailET.width
                // Measure the strength view at the field's width to find its expanded height
                dataBinding.passStrengthV.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    0
                )
                val measuredHeight = dataBinding.passStrengthV.measuredHeight
                // Example: collapsed at 0 with content measuring 120 px animates 0 to 120 over 400
                // ms, slowing towards the end.
                ValueAnimator.ofInt(dataBinding.passStrengthV.height, measuredHeight)
            } else {
                ValueAnimator.ofInt(dataBinding.passStrengthV.height, 0)
            }

            strengthAnimator?.duration = 400

            strengthAnimator?.interpolator = DecelerateInterpolator()

            strengthAnimator?.addUpdateListener { animation ->
                val value = animation.animatedValue as Int

                // Each frame writes the value into layoutParams and assigns them back, which
                // requests a new layout at that height.
                val layoutParams = dataBinding.passStrengthV.layoutParams
                layoutParams.height = value
                dataBinding.passStrengthV.layoutParams = layoutParams
            }
            strengthAnimator?.start()
        }
    }

    override fun showError(error: String?) {
        super.showError(error)
    }

    fun refreshIndicators(skipAnimation: Boolean = false) {
        // With the default false the indicator row is made visible, and the panel expands only if
        // the password field currently has focus; nothing ever collapses it from here.
        if (!skipAnimation) {
            dataBinding.indicatorsLL.visible()
            if (dataBinding.emailET.hasFocus()) {
                postPasswordStrengthAnimation(true)
            }
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(dataBinding.emailET)
    }

    // </editor-fold UI>
}

// The binding's fields under the view-id names this screen uses
private val FragmentRegPasswordBinding.nestedScrollView get() = contentScrollView
private val FragmentRegPasswordBinding.emailET get() = passwordEditText
private val FragmentRegPasswordBinding.rootCL get() = rootLayout
private val FragmentRegPasswordBinding.backTV get() = backText
private val FragmentRegPasswordBinding.contentCL get() = contentConstraintLayout
private val FragmentRegPasswordBinding.titleTV get() = titleText
private val FragmentRegPasswordBinding.emailTV get() = emailText
private val FragmentRegPasswordBinding.agreementTV get() = termsText
private val FragmentRegPasswordBinding.passStrengthV get() = passStrengthView
private val FragmentRegPasswordBinding.continueB get() = signUpButton
private val FragmentRegPasswordBinding.indicatorsLL get() = indicatorsLayout
