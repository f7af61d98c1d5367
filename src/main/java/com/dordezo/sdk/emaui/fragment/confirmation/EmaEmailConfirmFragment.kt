/*
 * Runs the screen where the user types the six-digit code mailed to their address. Input and taps
 * go to the presenter, which answers through the ConfirmAccountView callbacks to show progress or
 * errors, switch to the success layout, or finish. onCreate copies the navigation arguments into
 * fields before any view work reads them. Skip finishes the host activity with RESULT_OK and the
 * EMAResult under "ema_auth_result" at once, while confirmation first shows the success layout and
 * waits for a tap on continue. onStop detaches the presenter and onResume sends it the merge flag
 * again.
 */
package com.dordezo.sdk.emaui.fragment.confirmation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.navigation.fragment.NavHostFragment
import app.confirm.ConfirmAccountPresenterApi
import app.confirm.ConfirmAccountView
import app.confirm.EmaEmailConfirmArgs
import app.binding.generated.EmaEmailConfirmBinding
import app.ema.DefaultTextWatcher
import app.ema.KeyboardUtils
import app.ema.PresenterFactory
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
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult

class EmaEmailConfirmFragment :
    BaseMvpFragment<ConfirmAccountView, ConfirmAccountPresenterApi, EmaEmailConfirmBinding>(),
    ConfirmAccountView {

    /**
     * Address from the arguments, substituted into the description text and passed to the
     * presenter for resend and PIN checks.
     */
    private var email: String? = null
    private var skipDisabled: Boolean = false
    private var openedFromLink: Boolean = false
    private var fromAuth: Boolean = false

    /**
     * Created at construction, so it exists before onCreate reads the arguments.
     */
    override var presenter: ConfirmAccountPresenterApi =
        PresenterFactory.createConfirmPresenter()
    /**
     * Starts from the arguments, then becomes true after the first resume, so every later resume
     * rechecks confirmation.
     */
    private var needToCheckImmediately = false

    override fun getLayoutId(): Int =
        EmaLayoutIds.ema_fragment_ema_email_confirm

    /**
     * The window resizes for the keyboard, which lets onShowKeyboard scroll the PIN field into
     * view.
     */
    override fun getSoftInputMode(): Int =
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(dataBinding.pinView)
    }

    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posted so the scroll runs on a later UI-thread pass, after the view has been laid out at
        // its reduced height.
        dataBinding.scrollView.post {
            dataBinding.scrollView.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * Always consumes back, so the system never pops this screen. The presenter hears of it only
     * while the back link shows, and showSuccess hides that link.
     */
    override fun onBackPressed(): Boolean {
        if (dataBinding.backTV.visibility == View.VISIBLE) {
            presenter.onTimeout()
        }
        return true
    }

    /**
     * Unlike onConfirmed, skipping finishes the activity at once without a success screen.
     */
    override fun onSkipped(emaResult: EMAResult) {
        val intent = Intent()
        intent.putExtra("ema_auth_result", emaResult)
        requireActivity().apply {
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onConfirmed(emaResult: EMAResult) {
        showSuccess(
            View.OnClickListener {
                val intent = Intent()
                intent.putExtra("ema_auth_result", emaResult)
                requireActivity().apply {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        )
    }

    override fun onStop() {
        super.onStop()
        // Detaches each time the screen stops. onResume re-sends the merge flag, and after the
        // first resume it also rechecks confirmation.
        presenter.onDetach()
    }

    override fun showProgress() {
        dataBinding.progressLayout.visible()
    }

    override fun hideProgress() {
        dataBinding.progressLayout.gone()
    }

    override fun showError(error: String?) {
        dataBinding.pinView.setText("")
        super.showError(error)
    }

    override fun onWrongCodeError() {
        // Cleared before the error is applied, because clearing fires the text watcher, which
        // drops any error state. The reverse order would erase the new error.
        dataBinding.pinView.setText("")
        applyErrorState(true)
    }

    override fun setSkipEnabled(enabled: Boolean) {
        dataBinding.skipTV.setVisibleOrGone(enabled)
    }

    override fun onResume() {
        super.onResume()
        // The openedFromLink argument is pushed to the presenter on every resume, not only the
        // first.
        presenter.setGuestMergeRegistration(openedFromLink)

        // The first resume only arms the check unless the arguments ask for it right away
        if (needToCheckImmediately) {
            presenter.retryCheckConfirmation()
        } else {
            needToCheckImmediately = true
        }
    }

    /**
     * Pops back when this screen was reached from auth; otherwise the host activity rebuilds its
     * navigation graph, which requires the host to be JalnoNixActivity.
     */
    override fun returnToAuthScreen() {
        if (fromAuth) {
            NavHostFragment.findNavController(this).popBackStack()
        } else {
            (requireActivity() as JalnoNixActivity).setupNavGraph()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the defaults stand: no email, skip shown, neither link nor auth flags
        // set, and the first resume only arms the check.
        arguments?.let {
            EmaEmailConfirmArgs.fromBundle(it).run {
                email = mail
                // Qualified with this@ because inside run the argument object's same-named
                // properties would shadow the fragment's fields.
                this@EmaEmailConfirmFragment.needToCheckImmediately = this.needToCheckImmediately
                this@EmaEmailConfirmFragment.skipDisabled = this.skipDisabled
                this@EmaEmailConfirmFragment.openedFromLink = this.openedFromLink
                this@EmaEmailConfirmFragment.fromAuth = this.fromAuth
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.apply {
            // Only the root takes the bottom inset; the other views get the helper's default
            // insets.
            rootCL.applyInsetsPadding(bottomInset = true)
            backTV.applyInsetsPadding()
            skipTV.applyInsetsPadding()
            contentCL.applyInsetsPadding()
            titleTV.applyInsetsPadding()
            topGuideline.setGuidelinePercent(
                requireContext(),
                resources.getDimenFloat(DimenRes2.ema_default_top_logo_guideline_percent)
            )
            skipTV.setOnClickListener {
                hideKeyboard()
                // Skip does not finish directly; the presenter checks the account and answers
                // through the view callbacks.
                presenter.checkAccountInfo()
            }

            setSkipEnabled(!skipDisabled)

            backTV.setOnClickListener {
                hideKeyboard()
                // Reuses onBackPressed, so the link notifies the presenter the same way the system
                // back does while the link is visible.
                onBackPressed()
            }

            resendTV.setOnClickListener {
                presenter.resendConfirmationEmail(email!!)
            }
            // Puts the address into the string resource's placeholder, then renders the result as
            // HTML.
            val rowText =
                String.format(getString(StringResources.S_EMA_EMAIL_HAS_BEEN_SENT), email)
            descriptionTV.text = rowText.toHtmlSpanned()
            pinView.addTextChangedListener(object : DefaultTextWatcher {
                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Any edit after a wrong code clears the error look, including the field's own
                    // clearing.
                    if (pinView.isErrorState()) applyErrorState(false)
                    // Fires only at exactly six characters. Typing the sixth digit hides the
                    // keyboard and verifies; deleting to five and retyping verifies again.
                    if (s.count() == 6) {
                        hideKeyboard()
                        presenter.verifyPinCode(email!!, s.toString())
                    }
                }
            })
        }
    }

    /**
     * Keeps the field, the error text and the top image in step, so all three show the same state.
     */
    private fun applyErrorState(error: Boolean) {
        dataBinding.apply {
            pinView.setErrorState(error)
            errorTV.setVisibleOrGone(error)
            topImage.setImageResource(
                if (error) DrawableRes2.ema_top_image_email_confirmation_error
                else DrawableRes2.ema_top_image_email_confirmation
            )
        }
    }

    /**
     * Leaves continue as the only action. resendTV is hidden and also made unclickable, and hiding
     * backTV stops onBackPressed from reaching the presenter.
     */
    private fun showSuccess(listener: View.OnClickListener?) {
        hideKeyboard()
        dataBinding.apply {
            backTV.gone()
            topImage.setImageResource(DrawableRes2.ema_top_image_email_confirmation_success)
            congratulationsTV.visible()
            descriptionTV.setText(StringResources.S_EMA_YOU_SUCESSFULLY_CREATED)
            pinView.gone()
            resendTV.gone()
            resendTV.isClickable = false
            continueTV.visible()
            continueTV.setOnClickListener(listener)
            skipTV.gone()
            orTV.gone()
            errorTV.gone()
        }
    }
}

// The binding's fields under the view-id names this screen uses
private val EmaEmailConfirmBinding.scrollView get() = contentScrollView
private val EmaEmailConfirmBinding.skipTV get() = skipTextView
private val EmaEmailConfirmBinding.rootCL get() = rootLayout
private val EmaEmailConfirmBinding.contentCL get() = contentLayout
private val EmaEmailConfirmBinding.titleTV get() = titleTextView
private val EmaEmailConfirmBinding.resendTV get() = resendTextView
private val EmaEmailConfirmBinding.descriptionTV get() = subtitleTextView
private val EmaEmailConfirmBinding.errorTV get() = errorTextView
private val EmaEmailConfirmBinding.topImage get() = topImageView
private val EmaEmailConfirmBinding.congratulationsTV get() = congratulationsTextView
private val EmaEmailConfirmBinding.continueTV get() = continueTextView
private val EmaEmailConfirmBinding.orTV get() = orTextView
