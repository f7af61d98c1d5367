/*
 * Extension helpers for Android views, text and resources. Link handling rewrites a TextView's URL
 * spans into clickable spans that pass the URL to a callback. Inset handling saves a view's
 * padding and margins once. Each later insets pass rebuilds them from those saved values plus the
 * system bar insets chosen by the flags, so passes never stack. The remaining helpers turn view
 * bounds or a screen fraction into pixel offsets, or are one-line visibility, HTML and dimension
 * shortcuts.
 */
package app.ema

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * A null onClick still replaces the links, so tapping them then does nothing.
 */
inline fun TextView.setOnUrlClickListener(noinline onClick: ((String) -> Unit)?)
{
    val content = SpannableStringBuilder.valueOf(text)

    // getSpans returns an array, so adding and removing spans inside the loop does not disturb the
    // iteration.
    for (span in content.getSpans(0, content.length, URLSpan::class.java))
    {
        content.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View)
                {
                    onClick?.invoke(span.url)
                }
            },
            content.getSpanStart(span),
            content.getSpanEnd(span),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Removing the URLSpan keeps its default click action from running alongside the callback.
        content.removeSpan(span)
    }

    text = content
    // Without LinkMovementMethod, touches never reach the ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
}


fun ScrollView.scrollToView(view: View, bottomMargin: Int)
{
    // Posting defers the scroll until pending layout has run, so the bounds read are current.
    post { doScrollToView(view, this, bottomMargin) }
}

private fun doScrollToView(view: View, scrollView: ScrollView, bottomMargin: Int)
{
    val rect = Rect()
    view.getGlobalVisibleRect(rect)
    // Target y is view.bottom minus scrollView.bottom plus bottomMargin, e.g. 1500 - 1000 + 50 =
    // 550; each bottom is relative to its own parent.
    scrollView.smoothScrollTo(0, view.bottom - scrollView.bottom + bottomMargin)
}

fun Guideline.setGuidelinePercent(context: Context, @FloatRange(from = 0.0, to = 1.0) percent: Float)
{
    // Sets an absolute pixel offset, e.g. screen height 2000 and percent 0.25 give 500.
    setGuidelineBegin((UiUtils.getScreenHeight(context) * percent).toInt())
}

fun String.toHtmlSpanned(): Spanned
{
    // API 24 and above require a mode argument; older releases use the single-argument call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    else
        Html.fromHtml(this)
}

fun View.applyInsetsPadding(
    topInset: Boolean = false,
    bottomInset: Boolean = false,
    topMarginInset: Boolean = false,
    bottomMarginInset: Boolean = false,
    topInsetIfNavBar: Boolean = false,
    topMarginInsetIfNavBar: Boolean = false,
)
{
    // Captured once at call time, so later insets passes do not add onto padding from earlier
    // passes.
    val initialPaddingLeft: Int = paddingLeft
    val initialPaddingTop: Int = paddingTop
    val initialPaddingRight: Int = paddingRight
    val initialPaddingBottom: Int = paddingBottom

    // Missing or non-margin layout params count as zero margins.
    val initialMarginStart: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
    val initialMarginTop: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    val initialMarginEnd: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
    val initialMarginBottom: Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

    // Every insets pass starts again from the initial padding and margins
    ViewCompat.setOnApplyWindowInsetsListener(this) { theView, windowInsets ->
        applyWindowInsets(
            this,
            initialPaddingLeft,
            initialPaddingTop,
            topInset,
            topInsetIfNavBar,
            initialPaddingRight,
            initialPaddingBottom,
            bottomInset,
            initialMarginStart,
            initialMarginTop,
            topMarginInset,
            topMarginInsetIfNavBar,
            initialMarginEnd,
            initialMarginBottom,
            bottomMarginInset,
            theView,
            windowInsets)
        }
}

/**
 * Left and right stay at their saved values; only top and bottom gain insets. Example: saved top
 * padding 16, top inset 24, topInset true gives 40.
 */
private fun applyWindowInsets(view: View,
                              initialPaddingLeft: Int,
                              initialPaddingTop: Int,
                              topInset: Boolean = false,
                              topInsetIfNavBar: Boolean = false,
                              initialPaddingRight: Int,
                              initialPaddingBottom: Int,
                              bottomInset: Boolean = false,
                              initialMarginStart: Int,
                              initialMarginTop: Int,
                              topMarginInset: Boolean = false,
                              topMarginInsetIfNavBar: Boolean = false,
                              initialMarginEnd: Int,
                              initialMarginBottom: Int,
                              bottomMarginInset: Boolean = false,
                              theView: View,
                              windowInsets: WindowInsetsCompat): WindowInsetsCompat
{
    val hasNavigationBar = UiUtils.hasNavigationBarInsets(windowInsets)

    view.setPadding(
        initialPaddingLeft,
        initialPaddingTop + (if (topInset || (topInsetIfNavBar && hasNavigationBar)) windowInsets.systemWindowInsetTop else 0),
        initialPaddingRight,
        initialPaddingBottom + (if (bottomInset) windowInsets.systemWindowInsetBottom else 0)
    )

    val layoutParams : ViewGroup.LayoutParams = view.layoutParams
    if (layoutParams is ViewGroup.MarginLayoutParams)
    {
        layoutParams.setMargins(
            initialMarginStart,
            initialMarginTop + (if (topMarginInset || (topMarginInsetIfNavBar && hasNavigationBar)) windowInsets.systemWindowInsetTop else 0),
            initialMarginEnd,
            initialMarginBottom + (if (bottomMarginInset) windowInsets.systemWindowInsetBottom else 0)
        )
    }
    // Reassigning the layout params makes the view lay out again with the new margins.
    view.layoutParams = layoutParams

    // Insets are returned unconsumed, so child views still receive them.
    return windowInsets
}

fun View.setVisibleOrGone(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible: Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

fun Resources.getDimenFloat(@DimenRes id: Int): Float
{
    val value = TypedValue()
    // TypedValue.float reads the raw data as a float, so the id should name a dimen declared as a
    // plain float, not one with a unit.
    this.getValue(id, value, true)
    return value.float
}
