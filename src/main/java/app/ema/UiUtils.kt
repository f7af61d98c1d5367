/*
 * Small UI helpers that convert dp values, find the Activity behind a context, read the screen
 * size, detect TV devices and navigation bar insets, toggle password masking and show the
 * keyboard. DrawableClickListener turns touches on the end compound drawable of a TextView into a
 * click callback. It consumes touches that land on the drawable so the text view does not handle
 * them.
 */
package app.ema

import android.annotation.SuppressLint
import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat

object UiUtils {
    private val TAG = javaClass.simpleName

    /**
     * Scales by the screen's horizontal physical dpi over the 160 baseline; for example, 10 dp at
     * xdpi 320 gives 20 px.
     */
    fun dipToPixels(context: Context, dipValue: Float): Float {
        val metrics = context.resources.displayMetrics
        return dipValue * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)
    }

    /**
     * Walks down the baseContext chain of ContextWrapper instances until it finds an Activity. A
     * null context, or a chain that ends in a context that is not a wrapper, gives null.
     */
    fun getActivity(context: Context?): Activity? {
        return if (context is ContextWrapper) {
            if (context is Activity) {
                context
            } else {
                getActivity(context.baseContext)
            }
        } else null
    }

    fun getScreenHeight(context: Context): Int {
        return getScreenSize(context).y
    }

    fun getScreenSize(context: Context): Point {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size
    }

    fun getScreenWidth(context: Context): Int {
        return getScreenSize(context).x
    }

    fun isTvDevice(context: Context?): Boolean  {
        // A null context or a service that is not a UiModeManager gives false rather than
        // throwing.
        return (context?.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun hasNavigationBar(insets: WindowInsets): Boolean  {
        return hasNavigationBarInsets(WindowInsetsCompat.toWindowInsetsCompat(insets))
    }

    /**
     * Reports a navigation bar when the current bottom system-window inset exceeds the stable
     * bottom inset; for example, 48 px against 0 px gives true, and equal values give false.
     */
    fun hasNavigationBarInsets(insetsCompat: WindowInsetsCompat): Boolean {
        return insetsCompat.systemWindowInsets.bottom > insetsCompat.stableInsets.bottom

    }

    /**
     * Flips between masked and plain text and returns true when the text is masked afterwards. The
     * selection is read before the swap and reapplied for an EditText so the cursor stays where it
     * was.
     */
    fun togglePasswordVisibility(textView: TextView): Boolean {
        val indexes = intArrayOf(textView.selectionStart, textView.selectionEnd)
        val pwTransformation: TransformationMethod?
        if (textView.transformationMethod is PasswordTransformationMethod) {
            pwTransformation = null
        } else {
            pwTransformation = PasswordTransformationMethod()
        }
        textView.transformationMethod = pwTransformation
        if (textView is EditText) {
            textView.setSelection(indexes[0], indexes[1])
        }
        return textView.transformationMethod is PasswordTransformationMethod
    }

    fun showKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The keyboard is requested for the focused view; with no focused view, nothing happens.
        val currentFocus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(currentFocus, InputMethodManager.SHOW_FORCED)
    }

    fun isAmazonFireTv(context: Context?): Boolean {
        val isFireTv = context?.packageManager
            ?.hasSystemFeature("amazon.hardware.fire_tv") ?: false
        // Also true when the device model equals this specific model string, even if the feature
        // flag is absent.
        return isFireTv || "AFTN" == Build.MODEL
    }

    /**
     * drawableIndex is both the index into compoundDrawablesRelative (start, top, end, bottom) and
     * the direction passed to the hit test. The hit test accepts only 2, the end drawable, and any
     * other index throws once a drawable exists at that position.
     */
    class DrawableClickListener(
        private val callback: DrawableClickCallback,
        private val drawableIndex: Int
    ): View.OnTouchListener {
        companion object

        /**
         * While true, every touch is passed through unhandled.
         */
        var touchLocked = false

        interface DrawableClickCallback {
            fun onDrawableClicked()
        }

        /**
         * Checks only the raw x coordinate against a strip at the end edge of the view's visible
         * rect. In LTR, with right 1000, drawable width 48 and paddingEnd 16, a touch counts at
         * rawX 936 or more. In RTL the strip is measured from the left edge instead.
         */
        private fun isDrawableClicked(
            view: TextView,
            event: MotionEvent,
            drawable: Drawable,
            direction: Int,
        ): Boolean {
            val isRtl = view.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val contentRect = Rect()
            view.getGlobalVisibleRect(contentRect)
            return when(direction) {
                // index of the end drawable in compoundDrawablesRelative
                2 -> {
                    if (isRtl) {
                        event.rawX <= (
                                contentRect.left + drawable.bounds.width() + view.paddingStart)
                    } else {
                        event.rawX >= (
                                contentRect.right - drawable.bounds.width() - view.paddingEnd)
                    }
                }
                else -> {
                    throw IllegalArgumentException("Unsupported drawable direction")
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v !is TextView) {
                return false
            }
            if (touchLocked) {
                return false
            }
            // A missing drawable at that index counts as no hit, so the touch falls through to the
            // view.
            val drawable = v.compoundDrawablesRelative[drawableIndex]
            val drawableClicked: Boolean = drawable?.let {
                isDrawableClicked(v, event, it, drawableIndex)
            } ?: false

            // Any event inside the drawable area is consumed so the TextView ignores it, but the
            // callback fires only on ACTION_UP, once per tap.
            if (drawableClicked) {
                if (event.action == MotionEvent.ACTION_UP) {
                    callback.onDrawableClicked()
                }
                return true
            }
            return false
        }
    }
}
