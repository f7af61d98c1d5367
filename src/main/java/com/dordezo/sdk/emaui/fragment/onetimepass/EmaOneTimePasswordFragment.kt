/*
 * Runs the one-time-code confirmation screen: it shows the email the code went to, takes a
 * six-digit code that is typed or filled in from the clipboard, and hands it to the presenter to
 * check. onCreate reads the email from the navigation arguments, and onViewCreated wires the views
 * and listeners that use it. The text watcher on the code field is the only place that starts a
 * check, so typing, a paste on resume and clearing after an error all pass through it. The
 * presenter answers through the ConfirmView callbacks, which finish the activity with a result,
 * show an error or pop back.
 */
package com.dordezo.sdk.emaui.fragment.onetimepass

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.evernote.android.state.StateReflection
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult
import app.auth.confirm.ConfirmContract
import app.auth.confirm.ConfirmView
import app.auth.confirm.EmaOneTimePasswordFragmentArgs
import app.auth.confirm.EmaOneTimePasswordFragmentDirections
import app.binding.generated.EmaOneTimePasswordFragmentBinding
import app.ema.Analytics
import app.ema.DefaultTextWatcher
import app.ema.EmaPreferences
import app.ema.KeyboardUtils
import app.ema.PresenterFactory
import app.ema.UiUtils
import app.ema.applyInsetsPadding
import app.ema.getDimenFloat
import app.ema.gone
import app.ema.setGuidelinePercent
import app.ema.setVisibleOrGone
import app.ema.toHtmlSpanned
import app.ema.visible
import app.resources.DimenRes2
import app.resources.DrawableRes2
import app.resources.EmaLayoutIds
import app.resources.StringResources

class EmaOneTimePasswordFragment : BaseMvpFragment<ConfirmView, ConfirmContract, EmaOneTimePasswordFragmentBinding>(), ConfirmView {

    /**
     * Set in onCreate from the navigation arguments and read by the description, verification,
     * resend, getLogin and the use-password route, so it must be set before onViewCreated runs.
     */
    private lateinit var receivedEmail: String
    override var presenter: ConfirmContract = PresenterFactory.createOneTimePasswordPresenter()

    /**
     * The last complete code sent for checking, kept across recreation; fillCodeFromClipboard will
     * not paste a clipboard code equal to it, so a rejected code is not filled in and sent again.
     */
    @StateReflection
    private var lastCodeFromClipboard: String? = null

    /**
     * True until the first onResume, so the clipboard is not read when the screen first appears;
     * because it is saved with the state, it stays false after recreation.
     */
    @StateReflection
    private var skipClipboardFirstTime = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val args = EmaOneTimePasswordFragmentArgs.fromBundle(it)
            receivedEmail = args.receivedEmail
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_confirmation")

        dataBinding.rootCL.applyInsetsPadding(topInset = true)
        dataBinding.backTV.applyInsetsPadding(bottomInset = true)
        dataBinding.usePasswordTV.applyInsetsPadding(bottomInset = true)
        dataBinding.contentCL.applyInsetsPadding()
        dataBinding.titleTV.applyInsetsPadding(bottomInset = true)

        dataBinding.topGuideline.setGuidelinePercent(requireContext(), resources.getDimenFloat(DimenRes2.ema_default_top_logo_guideline_percent))
        // With SOFT_INPUT_ADJUST_RESIZE the scroll view is resized when the keyboard opens or
        // closes, and this listener reacts to that.
        dataBinding.scrollView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        }
        dataBinding.codeET.setOnEditorActionListener { v, actionId, event -> onCodeEditorAction(v, actionId, event) }
        dataBinding.backTV.setOnClickListener { onBackButtonClick(it) }
        dataBinding.resendCodeTV.setOnClickListener { onResendCodeClick(it) }
        dataBinding.descriptionTV.text = getString(StringResources.S_EMA_EMAIL_HAS_BEEN_SENT).format(receivedEmail).toHtmlSpanned()

        dataBinding.codeET.addTextChangedListener(object : DefaultTextWatcher {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                // Any edit clears a shown error; onWrongCodeError empties the field before it sets
                // the error, so that emptying does not undo it.
                if (dataBinding.codeET.isErrorState()) {
                    showErrorState(false)
                }
                // a complete code has six digits
                if (text.length == 6) {
                    hideKeyboard()
                    // The code is remembered whether it was typed or pasted: after "123456" is
                    // rejected, a resume with "123456" still on the clipboard does not paste it
                    // again.
                    lastCodeFromClipboard = text.toString()
                    presenter.verifyPinCode(receivedEmail, text.toString())
                }
            }
        })
        dataBinding.usePasswordTV.setOnClickListener { onUsePasswordClick(it) }
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posted so the scroll runs after the layout has been resized for the keyboard.
        dataBinding.scrollView.post { scrollToBottom(this) }
    }

    override fun onResume() {
        super.onResume()
        // the clipboard is only checked when the screen is resumed again
        if (skipClipboardFirstTime) {
            skipClipboardFirstTime = false
        } else {
            // A pasted code fires the text watcher, which starts verification.
            dataBinding.codeET.post { fillCodeFromClipboard(this) }
        }
    }

    private fun onLayoutChanged(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        // Only while the code field has focus, so other layout changes leave the scroll position
        // alone.
        if (dataBinding.codeET.isFocused()) {
            dataBinding.scrollView.post { scrollAndFocusCodeField(this) }

        }
    }

    override fun getSoftInputMode() = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    override fun getLogin() = receivedEmail

    override fun getLayoutId() = EmaLayoutIds.ema_fragment_ema_one_time_password

    override fun showProgress() {
        dataBinding.progressLayout.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.gone()
    }

    /**
     * On success this clears the stored one-time-password email, returns the result under
     * "ema_auth_result" with RESULT_OK and finishes the activity.
     */
    override fun onConfirmed(emaResult: EMAResult) {
        EmaPreferences.saveOneTimePasswordEmail(null)
        val returnedIntent = Intent()
        returnedIntent.putExtra("ema_auth_result", emaResult)
        requireActivity().setResult(Activity.RESULT_OK, returnedIntent)
        requireActivity().finish()
    }

    override fun showError(error: String?) {
        // Clearing the field first runs the text watcher with empty text, which removes any error
        // state before the error is shown.
        dataBinding.codeET.setText("")
        super.showError(error)
    }

    override fun returnToAuthScreen() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    /**
     * Always returns true, so the back event counts as handled here; the stored email is cleared
     * in every case, but the presenter is told to cancel only while the back text is visible.
     */
    override fun onBackPressed(): Boolean {
        EmaPreferences.saveOneTimePasswordEmail(null)
        Analytics.getInstance().logEvent("clicked_back_on_confirmation")
        if (dataBinding.backTV.visibility == View.VISIBLE) {
            presenter.cancel()
        }
        return true
    }

    override fun onWrongCodeError() {
        // The order matters: setText fires the watcher, which would clear an error state that had
        // already been set.
        dataBinding.codeET.setText("")
        showErrorState(true)
    }

    /**
     * Keeps the field, the error text and the top image in step; the watcher calls this with false
     * on the first edit after an error.
     */
    fun showErrorState(isError: Boolean) {
        dataBinding.codeET.setErrorState(isError)

        dataBinding.errorTV.setVisibleOrGone(isError)
        dataBinding.topImageIV.setImageResource(if (isError) DrawableRes2.ema_top_image_email_confirmation_error else DrawableRes2.ema_top_image_email_confirmation)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(dataBinding.codeET)
    }

    /**
     * Returns the first clipboard item that is a six-digit code, or null.
     */
    fun getCodeFromClipboard(): String? {
        val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return null
        if (!clipboardManager.hasPrimaryClip()) {
            return null
        }
        val primaryClip = clipboardManager.primaryClip ?: return null
        // Matches the whole string, exactly six digits: " 123456 " matches after trimming, while
        // "12345" or "123 456" do not.
        val codeRegex = Regex("^([\\d]){6}$")
        // Items are checked in order and the first match wins; items without text are skipped.
        for (i in 0 until primaryClip.itemCount) {
            val text = primaryClip.getItemAt(i).text?.trim()
            if (text != null && codeRegex.matches(text)) {
                return text.toString()
            }
        }
        return null
    }

    private fun fillCodeFromClipboard(fragment: EmaOneTimePasswordFragment) {
        // Only an empty field is filled, so a code the user is typing is never replaced.
        if (fragment.dataBinding.codeET.text.toString().length == 0) {
            val codeFromClipboard = fragment.getCodeFromClipboard()
            // A code equal to the last one sent is skipped; setting the text runs the watcher,
            // which verifies it because it has six characters.
            if (codeFromClipboard != null && codeFromClipboard.isNotEmpty() && fragment.lastCodeFromClipboard != codeFromClipboard) {
                fragment.dataBinding.codeET.setText(codeFromClipboard)
            }
        }
    }

    private fun scrollToBottom(fragment: EmaOneTimePasswordFragment) {
        fragment.dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun scrollAndFocusCodeField(fragment: EmaOneTimePasswordFragment) {
        if (!UiUtils.isTvDevice(fragment.context)) {
            fragment.dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
            fragment.dataBinding.codeET.requestFocus()
        }
    }

    /**
     * Returns false in every case, so the editor's default handling of the action still runs;
     * IME_ACTION_PREVIOUS also hides the keyboard.
     */
    private fun onCodeEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val isHandled = false
        if (actionId == EditorInfo.IME_ACTION_PREVIOUS) {
            hideKeyboard()
        }
        return isHandled
    }

    private fun onBackButtonClick(v: View) {
        hideKeyboard()
        // The on-screen back text goes through the same logic as system back.
        onBackPressed()
    }

    private fun onResendCodeClick(v: View) {
        Analytics.getInstance().logEvent("clicked_resend_code_on_confirmation")
        presenter.sendOneTimePassword(receivedEmail)
    }

    private fun onUsePasswordClick(v: View) {
        // Cleared before leaving, as on back and on success.
        EmaPreferences.saveOneTimePasswordEmail(null)
        // Prefills the password route with the email and passes a screen state and a flag as they
        // stand.
        val action = EmaOneTimePasswordFragmentDirections
            .actionUsePassword()
            .setEmailInputValue(receivedEmail)
            .setDefaultScreenState(1)
            .setIgnoreXauthFirstTime(true)
        NavHostFragment.findNavController(this).navigate(action)
    }
}

// The binding's fields under the view-id names this screen uses
private val EmaOneTimePasswordFragmentBinding.rootCL get() = rootLayout
private val EmaOneTimePasswordFragmentBinding.usePasswordTV get() = usePasswordTextView
private val EmaOneTimePasswordFragmentBinding.contentCL get() = contentLayout
private val EmaOneTimePasswordFragmentBinding.titleTV get() = titleTextView
private val EmaOneTimePasswordFragmentBinding.scrollView get() = contentScrollView
/**
 * Every text, focus and error-state call on codeET in the fragment acts on pinView.
 */
private val EmaOneTimePasswordFragmentBinding.codeET get() = pinView
private val EmaOneTimePasswordFragmentBinding.resendCodeTV get() = resendTextView
private val EmaOneTimePasswordFragmentBinding.descriptionTV get() = subtitleTextView
private val EmaOneTimePasswordFragmentBinding.errorTV get() = errorTextView
private val EmaOneTimePasswordFragmentBinding.topImageIV get() = topImageView
