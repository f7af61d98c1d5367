/*
 * Wraps the system input method service. Every helper looks the service up from the view's own
 * context and does nothing when it is unavailable.
 */
package app.ema

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Soft keyboard helpers of the account screens. */
object KeyboardUtils {

    /** Raises the keyboard for whichever text field of the activity takes focus. */
    fun setupGlobalFocusListener(activity: Activity) {
        // One listener on the decor view's tree sees focus moves for every view in the window.
        // Losing focus (null), non-editing views and TV devices never raise the keyboard.
        activity.window.decorView.viewTreeObserver.addOnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus != null && newFocus.onCheckIsTextEditor() && !UiUtils.isTvDevice(activity)) {
                showKeyboard(newFocus)
            }
        }
    }

    fun showKeyboard(view: View) {
        inputMethodManager(view)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View) {
        // Hiding works by window token, so any view attached to the window can be passed.
        inputMethodManager(view)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboards(views: Array<View>) {
        views.forEach { hideKeyboard(it) }
    }

    private fun inputMethodManager(view: View): InputMethodManager? =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
