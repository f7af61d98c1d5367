/*
 * View extensions that add system window insets to a view's original padding or margins. Each
 * extension installs an inset listener and then calls requestApplyInsetsWhenAttached, so insets
 * are requested as soon as the view is attached.
 */
package app.helpers

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

/**
 * If the view is not attached yet, the request waits for the first attach. The listener then
 * removes itself, so later re-attaches do not request again.
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

fun View.setOnApplyWindowInsetsListenerFw(
    isTopInsetPadding: Boolean = false,
    isBottomInsetPadding: Boolean = false,
    isTopInsetMargin: Boolean = false,
    isBottomInsetMargin: Boolean = false,
    isTopInsetWhenNavBarPadding: Boolean = false,
    isTopInsetWhenNavBarMargin: Boolean = false
) {
    // Padding and margins are captured once, when the listener is set. Each inset pass adds to
    // these originals instead of accumulating. Example: top padding 8 and a top inset of 24 give
    // 32 on every pass, never 56.
    val viewPaddingLeft = paddingLeft
    val viewPaddingTop = paddingTop
    val viewPaddingRight = paddingRight
    val viewPaddingBottom = paddingBottom

    val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
    val viewMarginLeft = marginLayoutParams?.leftMargin ?: 0
    val viewMarginTop = marginLayoutParams?.topMargin ?: 0
    val viewMarginRight = marginLayoutParams?.rightMargin ?: 0
    val viewMarginBottom = marginLayoutParams?.bottomMargin ?: 0

    ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
        val hasNavBar = DisplayUtils.hasNavigationBar(insets)
        setPadding(
            viewPaddingLeft,
            viewPaddingTop + if (isTopInsetPadding || (isTopInsetWhenNavBarPadding && hasNavBar)) {
                insets.systemWindowInsetTop
            } else 0,
            viewPaddingRight,
            viewPaddingBottom + if (isBottomInsetPadding) {
                insets.systemWindowInsetBottom
            } else 0
        )
        val lp = layoutParams as ViewGroup.LayoutParams
        // Margins change only for margin-capable layout params; other params are left as they are.
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(
                viewMarginLeft,
                viewMarginTop + if (isTopInsetMargin || (isTopInsetWhenNavBarMargin && hasNavBar)) {
                    insets.systemWindowInsetTop
                } else 0,
                viewMarginRight,
                viewMarginBottom + if (isBottomInsetMargin) {
                    insets.systemWindowInsetBottom
                } else 0
            )
        }

        // Assigning the params again makes the view lay out with the new margins.
        layoutParams = lp

        // Insets are returned unconsumed, so they keep dispatching as before.
        insets
    }

    requestApplyInsetsWhenAttached()
}

/**
 * Pads a view by the system window insets on the sides asked for, on top of its own padding.
 */
object WindowInsetsUtils {
    fun applyInsetsPadding(view: View, right: Boolean = false, bottom: Boolean = false) {
        val left = view.paddingLeft
        val top = view.paddingTop
        val end = view.paddingRight
        val below = view.paddingBottom
        // The captured padding keeps repeated passes from stacking. Left and top never receive
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.setPadding(left, top, end + if (right) insets.systemWindowInsetRight else 0,
                below + if (bottom) insets.systemWindowInsetBottom else 0)
            insets
        }
        view.requestApplyInsetsWhenAttached()
    }
}
