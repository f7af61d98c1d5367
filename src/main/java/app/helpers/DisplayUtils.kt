/*
 * Reads screen size and hides or toggles the soft keyboard for an activity. getScreenWidth and
 * getScreenHeight both read from getDisplayMetrics, and calculateShiftOffsets combines the two
 * sizes into a pair of offsets.
 */
package app.helpers

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowInsetsCompat

object DisplayUtils {


    @JvmField
    val TAG: String = DisplayUtils::class.java.simpleName


    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }

        // Only the focused view's window token can hide the keyboard, so nothing happens when no
        // view has focus.
        val view = activity.currentFocus

        if (view != null) {
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun toggleKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }


    fun hasNavigationBar(insetsCompat: WindowInsetsCompat): Boolean {
        // A non-zero bottom navigation bar inset counts as a visible navigation bar.
        return insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0
    }

    fun calculateShiftOffsets(activity: Activity): FloatArray {
        // Example: height 1000 and width 600 give a scaled height of 1525 (truncated from
        // 1525.86), offSetY 462.5, and the result [1062.5, -462.5].
        val screenHeight = (getScreenHeight(activity) * (1.52586)).toInt()
        val screenWidth = getScreenWidth(activity)
        val offSetY = ((screenHeight - screenWidth) / 2f)
        return floatArrayOf(screenHeight - offSetY, -offSetY)
    }

    fun getScreenWidth(activity: Activity): Int {
        return getDisplayMetrics(activity).widthPixels
    }

    fun getScreenHeight(activity: Activity): Int {
        return getDisplayMetrics(activity).heightPixels
    }

    fun getDisplayMetrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        // On API 30 and above the activity's display gives the real metrics; if that display is
        // null, the metrics keep their zero defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(metrics)
        } else {
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(metrics)
        }
        return metrics
    }


}
