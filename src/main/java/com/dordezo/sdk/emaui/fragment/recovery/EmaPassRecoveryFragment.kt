/*
 * Runs the password-recovery screen: the user types an email, and the presenter is asked to send a
 * recovery link for it. An email passed in navigation arguments is read in onCreate and written
 * into the field in onViewCreated, so the field starts filled. The presenter drives the screen
 * through the view callbacks: progress on or off, wrong-email error, success, and switching back
 * to the form. Keyboard show and hide move the bottom guideline, and showSuccessState and
 * showEmailForm swap the same seven views in opposite directions.
 */
package com.dordezo.sdk.emaui.fragment.recovery

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.navigation.fragment.NavHostFragment
import app.ema.Analytics
import app.ema.KeyboardUtils
import app.ema.PresenterFactory
import app.ema.applyInsetsPadding
import app.ema.getDimenFloat
import app.ema.gone
import app.ema.setGuidelinePercent
import app.ema.visible
import app.forgotpass.ForgotPasswordContract
import forgotpass.ForgotPasswordFragmentArgs
import forgotpass.ForgotPasswordFragmentDirections
import app.forgotpass.ForgotPasswordView
import app.resources.DimenRes2
import app.resources.DrawableRes2
import app.resources.EmaLayoutIds
import app.resources.StringResources
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import app.binding.generated.ForgotPasswordBinding as FragmentEmaPassRecoveryBinding

class EmaPassRecoveryFragment : BaseMvpFragment<ForgotPasswordView, ForgotPasswordContract, FragmentEmaPassRecoveryBinding>(), ForgotPasswordView {
    /**
     * The presenter is built by the factory when the fragment is constructed, so it exists before
     * any lifecycle callback runs.
     */
    override var presenter: ForgotPasswordContract = PresenterFactory.createForgotPasswordPresenter()

    override fun getLayoutId(): Int =
        EmaLayoutIds.ema_fragment_ema_pass_recovery

    override fun getSoftInputMode(): Int =
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    /**
     * Stays null when the fragment has no arguments; onViewCreated reads it only after onCreate
     * has set it.
     */
    private var prefilledEmail: String? = null

    /**
     * Logs the event and then returns whatever the base class decides about consuming the back
     * press.
     */
    override fun onBackPressed(): Boolean {
        Analytics.getInstance().logEvent("clicked_back_on_forgot_password")
        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle the block is skipped and no email is prefilled.
        arguments?.let {
            val args = ForgotPasswordFragmentArgs.fromBundle(it)
            prefilledEmail = args.receivedEmail
        }
    }

    override fun onHideKeyboard() {
        super.onHideKeyboard()
        // Puts the guideline back at its resting percent when the keyboard closes, undoing the
        // change made in onShowKeyboard.
        dataBinding.bottomGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, DimenRes2.ema_default_bottom_guideline_percent)
        )
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        dataBinding.bottomGuideline.setGuidelinePercent(
            ResourcesCompat.getFloat(resources, DimenRes2.ema_default_bottom_guideline_percent_with_keyboard)
        )
        // Posting delays the scroll until queued layout work has run, so fullScroll sees the
        // resized scroll view rather than its old height.
        dataBinding.scrollView.post {
            scrollDown()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Analytics.getInstance().logEvent("screen_open_forgot_password")

        // Only the root takes the top inset, and only the back and title views take the bottom
        // inset, so each inset is applied once.
        dataBinding.rootCL.applyInsetsPadding(topInset = true)
        dataBinding.backTV.applyInsetsPadding(bottomInset = true)
        dataBinding.contentCL.applyInsetsPadding()
        dataBinding.titleTV.applyInsetsPadding(bottomInset = true)

        dataBinding.topGuideline.setGuidelinePercent(requireContext(), resources.getDimenFloat(DimenRes2.ema_default_top_logo_guideline_percent))
        dataBinding.backTV.setOnClickListener(::handleBackClick)
        dataBinding.sendTV.setOnClickListener(::submitEmail)

        // A null or empty prefill leaves the field as the layout defines it.
        if (!prefilledEmail.isNullOrEmpty()) {
            dataBinding.emailET.setText(prefilledEmail)
        }

        dataBinding.emailET.setOnEditorActionListener(::handleEditorAction)
        dataBinding.signInTV.setOnClickListener(::openUsePasswordScreen)
    }

    private fun scrollDown() {
        dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
    }

    private fun handleBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun submitEmail(view: View) {
        presenter.requestPasswordRecovery(dataBinding.emailET.text.toString())
    }

    /**
     * Both the Done action and the send button pass the raw field text, so the presenter validates
     * empty or malformed input.
     */
    private fun handleEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.requestPasswordRecovery(dataBinding.emailET.text.toString())
        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs after the request.
        return false
    }

    private fun openUsePasswordScreen(view: View) {
        // Passes whatever is in the field, even an empty string, to the next screen along with the
        // fixed flag values set below.
        NavHostFragment.findNavController(this).navigate(ForgotPasswordFragmentDirections.actionUsePassword().apply {
            receivedEmail = dataBinding.emailET.text.toString()
            sourceScreen = 1
            isOpenedFromLink = true
        })
    }

    /**
     * Asks the system for an app in the email category; if none can handle it, the thrown
     * exception is turned into an on-screen error.
     */
    override fun openEmailClient() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_APP_EMAIL)
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            showError("No email app found!")
        }
    }

    override fun showProgress() {
        dataBinding.progressLayout.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.gone()
    }

    override fun onRecoverySuccess() {
        showSuccessState()
    }

    override fun showWrongEmail() {
        // Marks the field as invalid and focuses it so the user can correct the address at once.
        dataBinding.emailET.errorState = true
        dataBinding.emailET.requestFocus()
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(dataBinding.emailET)
    }

    /**
     * Hides the back button, field and send button and shows the sent message and sign-in link;
     * showEmailForm sets each of these views the opposite way.
     */
    fun showSuccessState() {
        dataBinding.backTV.gone()
        dataBinding.topImageIV.setImageResource(DrawableRes2.ema_top_image_forgot_password_success_send)
        dataBinding.emailSentTV.visible()
        dataBinding.descriptionTV.setText(StringResources.S_EMA_RECOVERY_MAIL_SENT)
        dataBinding.emailET.gone()
        dataBinding.sendTV.gone()
        dataBinding.signInTV.visible()
    }

    override fun setEmail(email: String) {
        dataBinding.emailET.setText(email)
    }

    /**
     * Returning to the form restores the input views, and the field keeps the text it last held.
     */
    override fun changeEmail() {
        showEmailForm()
    }

    fun showEmailForm() {
        dataBinding.backTV.visible()
        dataBinding.topImageIV.setImageResource(DrawableRes2.ema_top_image_forgot_password_input)
        dataBinding.emailSentTV.gone()
        dataBinding.descriptionTV.setText(StringResources.S_EMA_ENTER_EMAIL_TO_SEND_LINK)
        dataBinding.emailET.visible()
        dataBinding.sendTV.visible()
        dataBinding.signInTV.gone()
    }
}

// The binding's fields under the view-id names this screen uses
private val FragmentEmaPassRecoveryBinding.scrollView get() = contentScrollView
private val FragmentEmaPassRecoveryBinding.rootCL get() = rootLayout
private val FragmentEmaPassRecoveryBinding.contentCL get() = contentLayout
private val FragmentEmaPassRecoveryBinding.titleTV get() = titleTextView
private val FragmentEmaPassRecoveryBinding.sendTV get() = sendTextView
private val FragmentEmaPassRecoveryBinding.emailET get() = emailEditText
private val FragmentEmaPassRecoveryBinding.signInTV get() = signInTextView
private val FragmentEmaPassRecoveryBinding.topImageIV get() = topImageView
private val FragmentEmaPassRecoveryBinding.emailSentTV get() = emailSentTextView
/**
 * The description view is the binding's subtitle field; the other accessors map to fields with
 * matching names.
 */
private val FragmentEmaPassRecoveryBinding.descriptionTV get() = subtitleTextView
