/*
 * Builds and shows the app's dialogs: a custom full-screen account picker for signing in with an
 * existing account, and Material alert dialogs with one or two buttons. The picker inflates one of
 * two layouts, depending on whether one account or several were passed. It wires its buttons and
 * root-layout taps to the AccountSelectionListener callbacks and logs analytics events along the
 * way. The resource-based overloads resolve their strings through the activity and delegate to
 * showAlertDialog or showTwoButtonDialog, returning null when no activity is given. Button clicks
 * go through small private helpers that decide whether the caller's listener runs before or after
 * the dialog is dismissed.
 */
package app.ema

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ema.list.AccountAdapter
import app.ema.list.BottomSpaceDecoration
import app.resources.EmaLayoutIds
import app.resources.StringResources
import app.resources.StyleIds
import app.resources.ViewIds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textview.MaterialTextView
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSIDAccount
import java.util.regex.Pattern

object AlertDialogHelper {

    private val EMAIL_PATTERN: Pattern = Pattern.compile(
        "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,255}$", Pattern.CASE_INSENSITIVE
    )

    /**
     * Runs the listener while the dialog is still showing, then dismisses it, so the callback sees
     * the dialog before it closes. A null listener just closes the dialog.
     */
    private fun clickAndDismiss(
        listener: DialogInterface.OnClickListener?,
        dialog: DialogInterface,
        which: Int
    ) {
        listener?.onClick(dialog, which)
        dialog.dismiss()
    }

    /**
     * Dismisses first and only then notifies the listener, so the callback runs with the dialog
     * already closed.
     */
    private fun dismissAndClick(
        listener: DialogInterface.OnClickListener?,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        listener?.onClick(dialog, which)
    }

    /**
     * Same order as dismissAndClick (dismiss, then notify); it is used for the positive button of
     * the two-button dialog.
     */
    private fun dismissAndClickPositive(
        listener: DialogInterface.OnClickListener?,
        dialog: DialogInterface,
        which: Int
    ) {
        dialog.dismiss()
        listener?.onClick(dialog, which)
    }

    /**
     * Returns null without showing anything or logging the open event when the list is empty;
     * otherwise it returns a dialog that is already showing. With exactly one account the dialog
     * asks the user to confirm that account. With more, it lists them all so the user can pick
     * one.
     */
    @JvmStatic
    fun showAccountSelectorDialog(
        activity: Activity,
        accountArray: ArrayList<KSIDAccount>,
        listener: AccountSelectionListener?
    ): AlertDialog? {

        if (accountArray.isEmpty()) {
            return null
        }

        Analytics.getInstance().logEvent("alert_open_cross_auth")


        // Created with the full-screen style; each branch below attaches its own view before
        // show() runs at the end.
        val dialog = AlertDialog.Builder(activity, StyleIds.EMAFullscreenAlertDialogStyle).create()
        val inflater = activity.layoutInflater

        if (accountArray.size == 1) {
            val account = accountArray[0]
            val layout = inflater.inflate(
                EmaLayoutIds.ema_layout_ema_account_selector_dialog,
                null as ViewGroup?
            )
            dialog.setView(layout)
            val accountTV = layout.findViewById<MaterialTextView>(ViewIds.accountTV)
            val appInfoLL = layout.findViewById<LinearLayout>(ViewIds.appInfoLL)
            val appIconIV = layout.findViewById<AppCompatImageView>(ViewIds.appIconIV)
            val appNameTV = layout.findViewById<MaterialTextView>(ViewIds.appNameTV)
            val continueTV = layout.findViewById<FrameLayout>(ViewIds.continueTV)
            val dismissTV = layout.findViewById<FrameLayout>(ViewIds.dismissTV)

            // The mapper result is compared with -1: a -1 title hides the whole app info row,
            // while a -1 icon hides only the icon and keeps the app name.
            val appTitleRes = AccountIconMapper.getTitleRes(account.creatorId)
            if (appTitleRes == -1) {
                appInfoLL.gone()
            } else {
                val appIcon = AccountIconMapper.getIconRes(account.creatorId)
                if (appIcon == -1) {
                    appIconIV.gone()
                } else {
                    appIconIV.setImageResource(appIcon)
                }
                appNameTV.setText(appTitleRes)
            }

            // The account name is wrapped in bold tags, substituted into the localized pattern and
            // parsed as HTML, so only the name is rendered bold.
            val pattern = activity.getString(StringResources.S_EMA_ALREADY_SIGNED_V2)
            accountTV.text = String.format(pattern, "<b>${accountArray[0].account.name}</b>").toHtmlSpanned()

            // Tapping the root layout cancels like the dismiss button, but without logging the
            // dismiss analytics event.
            layout.findViewById<ConstraintLayout>(ViewIds.rootCL).setOnClickListener {
                dialog.dismiss()
                listener?.onCancelled()
            }
            // Both buttons dismiss before calling back, so the listener runs with the dialog
            // already closed.
            continueTV.setOnClickListener {
                Analytics.getInstance().logEvent("clicked_continue_on_cross_auth_alert")

                dialog.dismiss()
                listener?.onAccountSelected(accountArray[0])
            }
            dismissTV.setOnClickListener {
                Analytics.getInstance().logEvent("clicked_dismiss_on_cross_auth_alert")

                dialog.dismiss()
                listener?.onCancelled()
            }
        } else {
            val layout = inflater.inflate(
                EmaLayoutIds.ema_layout_ema_account_selector_dialog_multiple,
                null as ViewGroup?
            )
            dialog.setView(layout)
            val accountsTV = layout.findViewById<MaterialTextView>(ViewIds.accountsTV)
            val accountsRV = layout.findViewById<RecyclerView>(ViewIds.accountsRV)
            val dismissTV = layout.findViewById<TextView>(ViewIds.dismissTV)

            val context = layout.context
            // Spacing below each list item: 10 dp converted with dipToPixels, for example 20 px on
            // a screen whose xdpi is 320.
            val itemOffsetPx = UiUtils.dipToPixels(context, 10f).toInt()

            accountsRV.addItemDecoration(BottomSpaceDecoration(itemOffsetPx))

            val adapter = AccountAdapter(accountArray)
            accountsRV.adapter = adapter
            accountsRV.visible()

            accountsTV.setText(activity.getString(StringResources.S_EMA_XAUTH_MULTIPLE_ACCOUNT_MESSAGE))
            // In this layout a tap on the root layout logs the same dismiss event as the dismiss
            // button before cancelling.
            layout.findViewById<ConstraintLayout>(ViewIds.rootCL).setOnClickListener {
                Analytics.getInstance().logEvent("clicked_dismiss_on_cross_auth_alert")

                dialog.dismiss()
                listener?.onCancelled()
            }
            adapter.setListener(object : AccountAdapter.OnAccountClickListener {
                override fun onAccountSelected(account: KSIDAccount) {
                    Analytics.getInstance().logEvent("clicked_continue_on_cross_auth_alert")

                    // With no listener, the elvis return leaves the dialog open, so a row tap has
                    // no effect. With a listener, the selection is reported first and the dialog
                    // is dismissed afterwards.
                    listener?.onAccountSelected(account) ?: return
                    dialog.dismiss()
                }
            })
            dismissTV.setOnClickListener {
                Analytics.getInstance().logEvent("clicked_dismiss_on_cross_auth_alert")

                dialog.dismiss()
                listener?.onCancelled()
            }
        }
        // A transparent window background lets the inflated layout supply its own background
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        return dialog
    }


    /**
     * One-button dialog that back press and outside touches cannot close, so the positive button
     * is the only way out. Title and message are set only when non-null. When the activity is
     * finishing, the dialog is built but not shown, and it is returned either way.
     */
    fun showAlertDialog(
        activity: Activity,
        title: String?,
        message: String?,
        positiveBtn: String?,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog {
        val alertBuilder = MaterialAlertDialogBuilder(activity)
        if (title != null) {
            alertBuilder.setTitle(title)
        }
        if (message != null) {
            alertBuilder.setMessage(message)
        }
        alertBuilder.setPositiveButton(positiveBtn) { dialog, which ->
            clickAndDismiss(
                listener,
                dialog,
                which
            )
        }
        val dialog = alertBuilder.create()
        dialog.setCancelable(false)
        if (!activity.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    /**
     * Unlike showAlertDialog, this skips the title and message when they are null or empty, and
     * the dialog stays cancelable.
     */
    fun showTwoButtonDialog(
        activity: Activity,
        title: String?,
        message: String?,
        negativeBtn: String?,
        positiveBtn: String?,
        negativeListener: DialogInterface.OnClickListener?,
        positiveListener: DialogInterface.OnClickListener?
    ): AlertDialog {

        val alertBuilder = MaterialAlertDialogBuilder(activity)

        if (!TextUtils.isEmpty(title)) {
            alertBuilder.setTitle(title)
        }
        if (!TextUtils.isEmpty(message)) {
            alertBuilder.setMessage(message)
        }

        alertBuilder.setNegativeButton(negativeBtn) { dialog: DialogInterface, which: Int ->
            dismissAndClick(negativeListener, dialog, which)
        }

        alertBuilder.setPositiveButton(positiveBtn) { dialog: DialogInterface, which: Int ->
            dismissAndClickPositive(positiveListener, dialog, which)
        }

        val dialog = alertBuilder.create().apply {
            setCancelable(true)
            // A back press or outside touch reports to the negative listener with which = 0
            // instead of the platform's BUTTON_NEGATIVE value of -2, so a listener that switches
            // on which sees cancelling as a separate case. Without a negative listener, cancelling
            // just closes the dialog.
            negativeListener?.run {
                setOnCancelListener { `di`: DialogInterface ->
                    negativeListener.onClick(`di`, 0)
                }
            }
        }

        if (!activity.isFinishing) {
            dialog.show()
        }

        return dialog
    }

    /**
     * Each resource overload returns null when the activity is null; otherwise it resolves its
     * string ids through the activity and delegates. This one always passes a non-null title, so
     * setTitle is called.
     */
    fun showSimpleDialog(
        activity: Activity?,
        @StringRes messageRes: Int,
        @StringRes cancelBtnRes: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        return if (activity == null) {
            null
        } else
            showAlertDialog(
                activity,
                "",
                activity.getString(messageRes),
                activity.getString(cancelBtnRes),
                listener
            )
    }

    fun showDialogWithMessageRes(
        activity: Activity?,
        message: String?,
        @StringRes cancelBtnRes: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        return if (activity == null) {
            null
        } else
            showAlertDialog(
                activity,
                "",
                message,
                activity.getString(cancelBtnRes),
                listener
            )
    }

    /**
     * The only one-button overload that resolves a real title; the button label comes from
     * cancelBtnRes but still acts as the positive button.
     */
    fun showDialogWithTitleRes(
        activity: Activity?,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes cancelBtnRes: Int,
        listener: DialogInterface.OnClickListener?
    ): AlertDialog? {
        return if (activity == null) {
            null
        } else
            showAlertDialog(
                activity,
                activity.getString(titleRes),
                activity.getString(messageRes),
                activity.getString(cancelBtnRes),
                listener
            )
    }

    /**
     * Resolves all four string ids up front. cancelBtnRes labels the negative button, and both
     * that button and any cancel go to negativeListener.
     */
    fun showTwoButtonDialogRes(
        activity: Activity?,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        @StringRes cancelBtnRes: Int,
        @StringRes positiveBtnRes: Int,
        negativeListener: DialogInterface.OnClickListener?,
        positiveListener: DialogInterface.OnClickListener?,
    ): AlertDialog? {
        return if (activity == null) {
            null
        } else
            showTwoButtonDialog(
                activity,
                activity.getString(titleRes),
                activity.getString(messageRes),
                activity.getString(cancelBtnRes),
                activity.getString(positiveBtnRes),
                negativeListener,
                positiveListener
            )
    }

    /**
     * onAccountSelected receives the confirmed or picked account. onCancelled is called by the
     * dismiss button and by root-layout taps.
     */
    interface AccountSelectionListener {
        fun onAccountSelected(account: KSIDAccount)
        fun onCancelled()
    }
}
