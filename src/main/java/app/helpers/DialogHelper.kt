/*
 * Shows Material alert dialogs and toggles a LoadingDialog fragment, catching failures so callers
 * get null or false instead of an exception. Only the most recently shown alert is kept, and
 * dismiss closes and forgets that one. The loading dialog is added to the activity content view on
 * first show; after that it is only shown or hidden, with each change committed immediately.
 */
package app.helpers

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.utils.LoadingDialog

class DialogHelper {
    private val logTag = DialogHelper::class.java.simpleName

    /**
     * Holds the last dialog returned by showDialog; it is replaced on each successful show and
     * cleared by dismiss.
     */
    private var dialog: Dialog? = null

    /**
     * Returns null when context is null or when building or showing fails. The dialog is already
     * shown when it is returned.
     */
    fun showDialog(
        context: Context?,
        cancelable: Boolean = true,
        title: String? = null,
        message: String? = null,
        positiveButtonText: String = StringResources.getString(R.string.S_OK),
        positiveListener: DialogInterface.OnClickListener? = null,
        negativeButtonText: String = StringResources.getString(R.string.S_CANCEL),
        negativeListener: DialogInterface.OnClickListener? = null,
        items: Array<String>? = null,
        itemsListener: DialogInterface.OnClickListener? = null,
        cancelListener: DialogInterface.OnCancelListener? = null,
        view: View? = null
    ): AlertDialog? {

        if (context == null){
            return null
        }

        var result: AlertDialog? = null

        try {
            val alertDialogBuilder =
                MaterialAlertDialogBuilder(context)
                    .setCancelable(cancelable)
                    .setTitle(title)
                    .setMessage(message)

            view?.let {
                alertDialogBuilder.setView(view)
            }

            // An empty array is ignored, leaving the plain message layout.
            if (items != null && items.isNotEmpty()) {
                alertDialogBuilder.setItems(items, itemsListener)
            }

            // A non-cancelable dialog without a positive listener still gets a button that only
            // dismisses it, so the user can always close it.
            if (positiveListener != null) {
                alertDialogBuilder.setPositiveButton(positiveButtonText, positiveListener)
            } else if (!cancelable) {
                alertDialogBuilder.setPositiveButton(positiveButtonText) { di, _ -> di.dismiss() }
            }

            if (negativeListener != null) {
                alertDialogBuilder.setNegativeButton(negativeButtonText, negativeListener)
            }

            if (cancelListener != null) {
                alertDialogBuilder.setOnCancelListener(cancelListener)
            }

            // If show throws, result stays null and dialog is not updated.
            result = alertDialogBuilder.create().apply {
                show()
            }

            dialog = result
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Failures while dismissing are ignored, and the reference is cleared either way.
     */
    fun dismiss(){
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            //do nothing
        }
        dialog = null
    }

    fun hide(loadingDialog: LoadingDialog, fragmentManager: FragmentManager): Boolean =
        try {
            fragmentManager.beginTransaction().hide(loadingDialog).commitNow()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

    /**
     * Adds the fragment under its own tag only when it is not yet attached, then shows it.
     * commitNow applies the change synchronously, and any exception, such as committing after
     * state is saved, yields false.
     */
    fun show(loadingDialog: LoadingDialog, fragmentManager: FragmentManager): Boolean =
        try {
            fragmentManager.beginTransaction().apply {
                if (!loadingDialog.isAdded) add(
                    android.R.id.content,
                    loadingDialog,
                    loadingDialog.fragmentTag
                )
            }.show(loadingDialog).commitNow()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
}
