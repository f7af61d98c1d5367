/*
 * A two-factor sign-in screen that takes a code in a pin view and passes it to the presenter, then
 * shows the results it receives through its EmaTfaView overrides. onCreate reads the navigation
 * arguments and any saved state and builds the presenter before the base onCreate runs.
 * onViewCreated wires the clicks and a text watcher that submits the code as soon as the pin view
 * is full. setTfaType and showBlockedError change the inputs, and both end in
 * updateActionsVisibility, which picks the bottom actions from availableMethodsCount and the
 * presenter's TFA statuses. On success the activity gets a RESULT_OK result and finishes, and the
 * private extensions at the end map short names onto binding fields.
 */
package com.dordezo.sdk.emaui.fragment.tfa

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.TFAStatuses
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.base.BaseMvpFragment
import com.dordezo.sdk.emaui.model.EMAResult

import app.auth.tfa.EmaTfaFragmentArgs
import app.auth.tfa.EmaTfaPresenter
import app.auth.tfa.EmaTfaView
import app.ema.AlertDialogHelper
import app.ema.Analytics
import app.ema.DefaultTextWatcher
import app.ema.KeyboardUtils
import app.ema.PresenterFactory
import app.ema.applyInsetsPadding as applyWindowInsetsDefaults
import app.ema.getDimenFloat
import app.ema.setGuidelinePercent
import app.ema.setVisibleOrGone
import app.ema.setVisibleOrInvisible
import app.binding.generated.EmaTfaFragmentBinding
import app.ema.gone as goneExt
import app.ema.visible as visibleExt
import app.resources.DimenRes2
import app.resources.DrawableRes2
import app.resources.EmaLayoutIds
import app.resources.StringResources

import java.util.HashMap
import listener.OnMethodSelectedListener
import java.util.Locale

/**
 * An MVP fragment that is its own EmaTfaView. Type 2 is shown with the authenticator-app strings,
 * type 3 with the email strings and type 10 with the backup-code strings.
 */
internal class EmaTfaFragment : BaseMvpFragment<EmaTfaView, EmaTfaPresenter, EmaTfaFragmentBinding>(), EmaTfaView {

    companion object {
        /**
         * Bundle keys that onSaveInstanceState writes and onCreate reads back, so that a recreated
         * screen keeps the presenter's statuses and the recovery-key count.
         */
        private const val STATE_TFA_STATUSES = "tfa_statuses"
        private const val STATE_RECOVERY_KEYS_LEFT = "recovery_keys_left"
    }

    /**
     * email and token come from the arguments and are force-unwrapped on submit and resend, so
     * both must be present by then.
     */
    private var email: String? = null
    private var token: String? = null
    /**
     * Filled from args.tfaType and passed unchanged as the last argument of submitTfaLogin.
     */
    private var socialAuthType: Int = 0
    override lateinit var presenter: EmaTfaPresenter
    /**
     * The number of true entries in the methods mapping. updateActionsVisibility branches on it: 0
     * shows support only, 1 shows a backup code or support, 2 or more shows the "another method"
     * link.
     */
    private var availableMethodsCount: Int = 0
    private var recoveryKeysLeft: Int = 0

    /**
     * Built once per fragment instance. A choice in the sheet goes to onMethodSelected, which asks
     * the presenter for that type with false as the flag.
     */
    private val methodSelector = EmaTfaMethodSelectorBottomSheet().apply {
        onMethodSelectedListener = OnMethodSelectedListener { type -> onMethodSelected(type) }
    }

    /**
     * Set only while the screen is blocked. setTfaType and onDestroy cancel it so that ticks stop
     * updating the views.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int = EmaLayoutIds.ema_fragment_ema_tfa

    /**
     * The window resizes for the keyboard, and onShowKeyboard then scrolls the pin view and the
     * actions into view.
     */
    override fun getSoftInputMode(): Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE


    override fun onCreate(savedInstanceState: Bundle?) {

        // Saved state takes priority over the arguments, so a recreated screen uses the statuses
        // the presenter held last.
        var tfaStatuses: TFAStatuses? = null

        arguments?.let {
            val args = EmaTfaFragmentArgs.fromBundle(it)
            email = args.email
            token = args.token
            tfaStatuses = args.tfaStatuses
            recoveryKeysLeft = args.recoveryKeysLeft
            socialAuthType = args.tfaType
        }

        // The untyped getParcelable overload is deprecated, hence the suppression.
        tfaStatuses = if (savedInstanceState != null && savedInstanceState.containsKey(STATE_TFA_STATUSES)) {
            @Suppress("DEPRECATION")
            savedInstanceState.getParcelable(STATE_TFA_STATUSES)
        } else {
            tfaStatuses
        }
        // Presenter should receive saved recovery keys left
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_RECOVERY_KEYS_LEFT)) {
            recoveryKeysLeft = savedInstanceState.getInt(STATE_RECOVERY_KEYS_LEFT)
        }

        // The cast throws if this fragment is hosted by any activity other than JalnoNixActivity.
        val jalnoNixActivity = activity as JalnoNixActivity
        // The presenter is built before super.onCreate. The force-unwraps throw if neither the
        // arguments nor the saved state supplied statuses, or if no email was passed.
        presenter = PresenterFactory.createTfaPresenter(
            recoveryKeysLeft, tfaStatuses!!, email!!,
            jalnoNixActivity.getAuthRepository(),
            jalnoNixActivity.getEmaComponent()
        )

        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops a running block countdown so that its onTick and onFinish no longer change views
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the presenter's current statuses, not the ones from the arguments, plus the key
        // count restored in onCreate.
        outState.putParcelable(STATE_TFA_STATUSES, presenter.tfaStatuses)
        outState.putInt(STATE_RECOVERY_KEYS_LEFT, recoveryKeysLeft)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed(): Boolean {
        Analytics.getInstance().logEvent("clicked_cancel_on_2fa_screen")
        return super.onBackPressed()
    }


    override fun onShowKeyboard() {
        super.onShowKeyboard()
        // Posted so that the scroll runs after the current layout pass, once the content has
        // shrunk for the keyboard.
        getDataBinding().scroll.post { this.scrollToBottom() }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.getInstance().logEvent("screen_open_2fa")

        // Applies the window insets: the top inset on the root, the bottom inset on the content,
        // and the defaults on the back and title views.
        getDataBinding().rootCL.applyWindowInsetsDefaults(topInset = true)
        getDataBinding().backTV.applyWindowInsetsDefaults()
        getDataBinding().contentCL.applyWindowInsetsDefaults(bottomInset = true)
        getDataBinding().titleTV.applyWindowInsetsDefaults()
        getDataBinding().topGuideline.setGuidelinePercent(
            context = requireContext(),
            percent = resources.getDimenFloat(DimenRes2.ema_default_top_logo_guideline_percent)
        )

        // Each click goes to a private handler further down in the class.
        getDataBinding().contactSupportLL.setOnClickListener { view -> onContactSupportClicked(view) }
        getDataBinding().useBackupCodeLL.setOnClickListener { view -> onBackupCodeClicked(view) }
        getDataBinding().anotherTfaTV.setOnClickListener { view -> onAnotherMethodClicked(view) }
        getDataBinding().backTV.setOnClickListener { view -> onBackClicked(view) }
        getDataBinding().resendEmailCodeTV.setOnClickListener { view -> onResendCodeClicked(view) }

        getDataBinding().pinView.addTextChangedListener(object : DefaultTextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Any edit clears a wrong-code state that is showing, so the error disappears once
                // the user starts retyping.
                if (getDataBinding().pinView.hasError()) {
                    showWrongCodeError(false)
                }
                // Submits as soon as the length reaches the item count (6 for types 2 and 3, 8 for
                // type 10). An edit that leaves the length at the count submits again.
                if (s.length == getDataBinding().pinView.getItemCount()) {
                    presenter.submitTfaLogin(email!!, token!!, s.toString(), socialAuthType)
                }
            }
        })
    }

    /**
     * All five action views are hidden first and then only the needed ones are shown. For example,
     * with one available method, type 3 selected, and both email and backup active, the result is
     * resend plus divider, then "use backup code" centered with its trouble text gone.
     */
    private fun updateActionsVisibility() {

        // Hide all items as we don't know what combination was used during previous state
        gone(getDataBinding().resendEmailCodeTV)
        gone(getDataBinding().anotherTfaTV)
        gone(getDataBinding().useBackupCodeLL)
        gone(getDataBinding().contactSupportLL)
        gone(getDataBinding().bottomBarDivider1)

        // Type 10, or no available method at all, leaves only "contact support". Its trouble text
        // is hidden and the text centered only when type 3 is selected.
        if (availableMethodsCount == 0 || presenter.selectedType == 10) {
            // No other methods available or the backup code method was opened -- show "contact support" only
            getDataBinding().contactSupportTroubleTV.setVisibleOrGone(presenter.selectedType != 3)
            getDataBinding().contactSupportText.gravity = if (presenter.selectedType == 3) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            visible(getDataBinding().contactSupportLL)
            return
        }
        // Entry 3 of the status mapping, which is null when the statuses have no such entry.
        val emailState = presenter.tfaStatuses.getStateMapping()[3]

        if (emailState != null && emailState.isActive && presenter.selectedType == 3) {
            // If opened email method and it has chance of resend -- show corresponding button
            visible(getDataBinding().resendEmailCodeTV)
            visible(getDataBinding().bottomBarDivider1)
        }

        // With exactly one available method, there is no chooser to offer, so a fallback action is
        // shown instead.
        if (availableMethodsCount == 1) {
            val backupKeyState = presenter.tfaStatuses.getStateMapping()[
                10]
            // Same as selected type 3 with an active email state, so both gravity checks below
            // center the text only in that case.
            val emailStateBlockable = emailState != null && presenter.selectedType == 3 && emailState.isActive

            if (backupKeyState != null && backupKeyState.isActive) {
                // If backup codes are active -- show "Use backup code"
                visible(getDataBinding().useBackupCodeLL)
                // The trouble text stays hidden only when type 3 is selected and its email state
                // is not inactive.
                getDataBinding().useBackupCodeTroubleTV.setVisibleOrGone(presenter.selectedType != 3 || (emailState != null && !emailState.isActive))
                getDataBinding().backupCodeTv.gravity = if (presenter.selectedType == 3 && emailStateBlockable) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                visible(getDataBinding().contactSupportLL)    // If backup codes are not active -- show "contact support" only
                getDataBinding().contactSupportTroubleTV.setVisibleOrGone(presenter.selectedType != 3 || (emailState != null && !emailState.isActive))
                getDataBinding().contactSupportText.gravity = if (presenter.selectedType == 3 && emailStateBlockable) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            }
        } else {
            // Two or more methods show the "another method" link, along with the resend action
            // when the email case above applied.
            visible(getDataBinding().anotherTfaTV)
        }
    } // updateActionsVisibility


    /**
     * Clears and reshows the pin view, hides the timer and cancels any block countdown. Then it
     * sets the title, subtitle, pin length, item width and image for the type. An unknown type
     * keeps the previous texts and pin length.
     */
    override fun setTfaType(tfaType: Int) {

        getDataBinding().pinView.setText("")
        visible(getDataBinding().pinView)
        gone(getDataBinding().timerTV)
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }

        when (tfaType) {

            2 -> {

                getDataBinding().titleTV.text = getString(StringResources.S_EMA_AUTHENTICATOR_APP)
                getDataBinding().subTitleText.setText(getString(StringResources.S_EMA_ENTER_CODE_FROM_AUTHENTICATOR))
                getDataBinding().pinView.setItemCount(6)
                getDataBinding().pinView.itemWidth = resources.getDimensionPixelSize(DimenRes2.ema_pin_view_item_size)
                getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_authapp)
            }

            3 -> {

                getDataBinding().titleTV.text = getString(StringResources.S_EMA_ONE_TIME_PASS)
                getDataBinding().subTitleText.setText(getString(StringResources.S_EMA_ENTER_A_CODE_SENT_TO_YOUR_EMAIL))
                getDataBinding().pinView.setItemCount(6)
                getDataBinding().pinView.itemWidth = resources.getDimensionPixelSize(DimenRes2.ema_pin_view_item_size)
                getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_email)
            }

            10 -> {

                getDataBinding().titleTV.text = getString(StringResources.S_EMA_BACKUP_CODE)
                getDataBinding().subTitleText.setText(getString(StringResources.S_EMA_ENTER_ONE_OF_8_DIGIT_BACKUP_CODES))
                // Eight digits use the smaller item width, so the row is narrower per item than
                // the six-digit types.
                getDataBinding().pinView.itemWidth = resources.getDimensionPixelSize(DimenRes2.ema_pin_view_item_size_small)
                getDataBinding().pinView.setItemCount(8)
                getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_backup)
            }
        }

        // Keeps the bottom sheet's current selection in step with the screen.
        methodSelector.selectedTFAMethod = tfaType

        // Change actions depending on  TFA methods statuses
        updateActionsVisibility()
    } // setTfaType


    override fun setMethodsAvailableMapping(mapping: HashMap<Int, Boolean>?) {
        methodSelector.methodsAvailableMapping = mapping
        // Counts the true values. For example, {2: true, 3: true, 10: false} gives 2. A null
        // mapping is stored in the selector first and then throws here.
        availableMethodsCount = mapping!!.values.count { availability -> availability }
    }


    /**
     * True clears the code and sets an empty error on the pin view, then shows errorTV. False
     * removes the error and makes errorTV invisible, so it keeps its space. The top image switches
     * to the error variant for the current type.
     */
    override fun showWrongCodeError(isShow: Boolean) {
        if (isShow) {
            // The text is cleared before the error is set, because the watcher's clear-on-edit
            // runs on that setText and would otherwise remove the new error.
            getDataBinding().pinView.setText("")
            getDataBinding().pinView.error = ""
        } else {
            getDataBinding().pinView.error = null
        }
        getDataBinding().errorTV.setVisibleOrInvisible(isShow)

        // Change TFA icon on error
        when (presenter.selectedType) {
            2 -> getDataBinding()
                .topImage
                .setImageResource(if (isShow) DrawableRes2.ema_top_image_tfa_authapp_error else DrawableRes2.ema_top_image_tfa_authapp)

            3 -> getDataBinding()
                .topImage
                .setImageResource(if (isShow) DrawableRes2.ema_top_image_tfa_email_error else DrawableRes2.ema_top_image_tfa_email)

            10 -> getDataBinding()
                .topImage
                .setImageResource(if (isShow) DrawableRes2.ema_top_image_tfa_backup_error else DrawableRes2.ema_top_image_tfa_backup)
        }
    }


    override fun showNotEnoughSymbolsError() {
        // Only marks the pin view. Unlike showWrongCodeError, it keeps the text and leaves the
        // image and errorTV alone.
        getDataBinding().pinView.error = ""
    }


    /**
     * Both showError overloads run the base handling and then empty the pin view, so the next code
     * starts from scratch.
     */
    override fun showError(stringResId: Int) {
        super.showError(stringResId)
        getDataBinding().pinView.setText("")
    }

    override fun showError(error: String?) {
        super.showError(error)
        getDataBinding().pinView.setText("")
    }

    override fun showProgress() {
        // The keyboard is hidden before the progress overlay appears.
        hideKeyboard()
        visible(getDataBinding().progressLayout)
    }

    override fun hideProgress() {
        gone(getDataBinding().progressLayout)
    }


    /**
     * Hides and clears the pin view, shows the blocked subtitle, the timer and the blocked image,
     * and starts a countdown of secs seconds that ticks once a second. For example, 3600 gives
     * 3,600,000 ms.
     */
    override fun showBlockedError(secs: Int) {
        // Block PinView entering
        gone(getDataBinding().pinView)
        getDataBinding().pinView.setText("")

        // Change subtitle
        getDataBinding().subTitleText.setText(getString(StringResources.S_EMA_ACCOUNT_BLOCKED_TO_1_HOUR))

        // Show block timer
        visible(getDataBinding().timerTV)

        // Change TFA icon
        when (presenter.selectedType) {
            2 -> getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_authapp_blocked)
            3 -> getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_email_blocked)
            10 -> getDataBinding().topImage.setImageResource(DrawableRes2.ema_top_image_tfa_backup_blocked)
        }

        hideKeyboard()

        // Start countdown
        countDownTimer = object : CountDownTimer((secs * 1000).toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                getDataBinding().timerTV.text = formatTimer(millisUntilFinished)
            }

            override fun onFinish() {
                gone(getDataBinding().timerTV)
                // When the countdown ends, setTfaType for the current type brings back the pin
                // view, its texts and the actions.
                setTfaType(presenter.selectedType)
            }
        }.start()

        // Recomputes the bottom actions for the blocked state.
        updateActionsVisibility()
    }


    override fun showAuthSuccess(result: EMAResult) {
        finishWithResult(result)
    }

    /**
     * Closing the dialog does nothing. Confirming asks the presenter for type 10 with true as the
     * flag, whereas the backup-code row passes false.
     */
    override fun showBackupCodeWarningDialog() {
        AlertDialogHelper.showTwoButtonDialogRes(activity,
            StringResources.S_EMA_SIGN_IN_WITH_BACKUP_CODE, StringResources.S_EMA_BACKUP_CODE_ALERT_TEXT,
            StringResources.S_EMA_CLOSE, StringResources.S_EMA_GOT_IT,
            { dialog, which -> onBackupCodeDialogDismissed(dialog, which) },
            { dialog, which -> onBackupCodeDialogConfirmed(dialog, which) })
    }


    /**
     * Confirming the alert sends the activity a back press.
     */
    fun showTfaNotSupportedAlert() {
        AlertDialogHelper.showDialogWithMessageRes(activity,
            "", StringResources.S_OK,
            { dlg, which -> onTfaNotSupportedConfirmed(dlg, which) })
    }


    private fun scrollToBottom() {
        getDataBinding().scroll.fullScroll(View.FOCUS_DOWN)
    }

    /**
     * Shows minutes within the hour and seconds, and any whole hours are dropped. For example,
     * 125,400 ms gives 125 s, shown as 02:05, and 3,725,000 ms gives 3725 s, also shown as 02:05.
     */
    private fun formatTimer(millis: Long): String {
        val totalSecs = millis / 1000
        return String.format(Locale.getDefault(), "%02d:%02d", totalSecs % 3600 / 60, totalSecs % 60)
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(getDataBinding().pinView)
    }

    /**
     * The result goes back in the "ema_auth_result" extra with RESULT_OK, and then the host
     * activity finishes.
     */
    private fun finishWithResult(result: EMAResult) {
        val intent = Intent()
        intent.putExtra("ema_auth_result", result)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }


    ///////   C L I C K    L I S T E N E R S


    private fun onContactSupportClicked(view: View) {
        sendSupportBroadcast()
    }

    private fun onBackupCodeClicked(view: View) {
        // Switches straight to type 10 with false as the flag, without showing the warning dialog.
        presenter.selectTfaType(10, false)
    }

    private fun onAnotherMethodClicked(view: View) {
        Analytics.getInstance().logEvent("clicked_another_method_on_2fa_screen")
        showMethodChooser()
    }

    private fun onBackClicked(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onResendCodeClicked(view: View) {
        Analytics.getInstance().logEvent("clicked_resend_code_on_2fa_screen")
        // Asks for another email code for the email given in the arguments.
        presenter.sendTfaEmail(email!!)
    }


    private fun onMethodSelected(tfaType: Int) {
        presenter.selectTfaType(tfaType, false)
    }


    /**
     * Closing the backup-code warning leaves the current method as it is.
     */
    private fun onBackupCodeDialogDismissed(dialog: DialogInterface, which: Int) {}

    private fun onBackupCodeDialogConfirmed(dialog: DialogInterface, which: Int) {
        presenter.selectTfaType(10, true)
    }


    private fun onTfaNotSupportedConfirmed(dlg: DialogInterface, which: Int) {
        requireActivity().onBackPressed()
    }


    private fun showMethodChooser() {
        // Shows the shared selector instance under a fixed tag in the child fragment manager.
        methodSelector.show(childFragmentManager, "ema_tfa_method_chooser")
    }

}

// The screen's binding and its fields under the view-id names this screen uses
private fun EmaTfaFragment.getDataBinding() = dataBinding
/**
 * Thin wrappers around the imported gone and visible extensions, used throughout the class.
 */
private fun gone(view: android.view.View) = view.goneExt()
private fun visible(view: android.view.View) = view.visibleExt()
private val EmaTfaFragmentBinding.scroll get() = contentScrollView
private val EmaTfaFragmentBinding.rootCL get() = rootLayout
private val EmaTfaFragmentBinding.backTV get() = backText
private val EmaTfaFragmentBinding.contentCL get() = contentConstraintLayout
private val EmaTfaFragmentBinding.titleTV get() = titleText
private val EmaTfaFragmentBinding.contactSupportLL get() = contactSupportLayout
private val EmaTfaFragmentBinding.useBackupCodeLL get() = useBackupCodeLayout
private val EmaTfaFragmentBinding.anotherTfaTV get() = anotherTfaText
private val EmaTfaFragmentBinding.resendEmailCodeTV get() = resendEmailCodeText
private val EmaTfaFragmentBinding.timerTV get() = timerText
/**
 * The divider is shown only together with the resend action in updateActionsVisibility.
 */
private val EmaTfaFragmentBinding.bottomBarDivider1 get() = bottomBarDivider
private val EmaTfaFragmentBinding.contactSupportTroubleTV get() = contactSupportTroubleText
private val EmaTfaFragmentBinding.contactSupportText get() = contactSupportContactText
private val EmaTfaFragmentBinding.useBackupCodeTroubleTV get() = useBackupCodeTroubleText
private val EmaTfaFragmentBinding.backupCodeTv get() = useBackupCodeUseText
private val EmaTfaFragmentBinding.subTitleText get() = subtitleText
private val EmaTfaFragmentBinding.errorTV get() = errorText
