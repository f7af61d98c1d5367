package com.dordezo.sdk.emaui.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil

import app.binding.generated.PasswordStrengthBindingBase
import app.ema.PassStrengthModels.PassCheckResult
import app.ema.UiUtils
import app.ema.getDimenFloat

import com.dordezo.dnsfirewall.R

/**
 * Password strength meter with three indicator bars and four condition indicators.
 *
 * The component changes the bar colors based on password checks (length, complexity, numbers, capitalization).
 */
class EMAPassStrengthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Logging tag for class-specific log output.
     */
    private val LOG_TAG = EMAPassStrengthView::class.java.simpleName

    /**
     * Layout binding.
     */
    private val dataBinding: PasswordStrengthBindingBase =
        DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.ema_layout_pass_strength_view, this, true
        )

    /**
     * First strength indicator bar.
     */
    private var indicator1: View? = null

    /**
     * Second strength indicator bar.
     */
    private var indicator2: View? = null

    /**
     * Third strength indicator bar.
     */
    private var indicator3: View? = null

    /**
     * Default text color.
     */
    @ColorInt var defaultTextColor: Int = 0

    /**
     * Inactive note color.
     */
    @ColorInt var inactiveTextColor: Int = 0

    /**
     * Neutral indicator color.
     */
    @ColorInt var neutralColor: Int = 0

    /**
     * Success / high / desirable indicator color.
     */
    @ColorInt var successColor: Int = 0

    /**
     * Error / low indicator color.
     */
    @ColorInt var errorColor: Int = 0

    /**
     * Warning / medium strength indicator color.
     */
    @ColorInt var warningColor: Int = 0

    /**
     * Success check icon resource.
     */
    @DrawableRes var successIconRes: Int = 0

    /**
     * Info check icon resource.
     */
    @DrawableRes var infoIconRes: Int = 0

    /**
     * Indicator bar corner radius.
     */
    private var cornerRadius = 0f

    /**
     * Last password evaluation result.
     */
    private var result: PassCheckResult? = null

    /**
     * Init.
     */
    init {
        // Initialize default colors
        defaultTextColor = ResourcesCompat.getColor(resources, R.color.ema_default_text, context.theme)
        // Colors are resolved once against the current theme. The public color and icon fields can
        // be reassigned before setResult to override them.
        inactiveTextColor = ResourcesCompat.getColor(resources, R.color.ema_black_white_40, context.theme)
        neutralColor = ResourcesCompat.getColor(resources, R.color.ema_neutral, context.theme)
        successColor = ResourcesCompat.getColor(resources, R.color.ema_success, context.theme)
        errorColor = ResourcesCompat.getColor(resources, R.color.ema_error, context.theme)
        warningColor = ResourcesCompat.getColor(resources, R.color.ema_warning, context.theme)
        successIconRes = R.drawable.ema_ic_success_inline
        infoIconRes = R.drawable.ema_ic_info_inline

        // Resize the items container so its height is the sum of each condition's measured height.
        post {
            // post defers this until after layout, when width holds the real size. Before layout
            // it would be 0.
            val paddingStartEnd = resources.getDimensionPixelSize(R.dimen.ema_pass_strength_padding_start_end)
            // Example: a width of 400 px with 16 px padding on each side gives each row 368 px.
            val imgWidth = width - paddingStartEnd * 2

            var height = 0
            // Top and bottom padding add up to two paddings. Three margins separate the four
            // condition rows.
            height += resources.getDimensionPixelSize(R.dimen.ema_pass_strength_padding_top_bottom) * 2
            height += resources.getDimensionPixelSize(R.dimen.ema_pass_strength_indicator_item_margin_top) * 3

            height += measureChildHeight(dataBinding.lengthLL, imgWidth)
            height += measureChildHeight(dataBinding.complexLL, imgWidth)
            height += measureChildHeight(dataBinding.multiCaseLL, imgWidth)
            height += measureChildHeight(dataBinding.numbersLL, imgWidth)

            dataBinding.passwordStrengthItemsLayout.let {
                val params = it.layoutParams
                // The container width comes from the screen width, not from this view. Example:
                // with a 1080 px screen and a percentage of 0.8, it becomes 864 px.
                val width = UiUtils.getScreenWidth(context)

                params.width = (width * resources.getDimenFloat(R.dimen.ema_default_content_width_percentage)).toInt()
                params.height = height

                it.layoutParams = params
            }
        }
    }

    /**
     * Calculate child view height.
     *
     * @param child View.
     *
     * @param imgWidth Width available to the child.
     *
     * @return Child measured height.
     */
    private fun measureChildHeight(child: View, imgWidth: Int): Int {
        // An exact width lets wrapped text add lines. An unspecified height returns the row's
        // natural height.
        val widthSpec = MeasureSpec.makeMeasureSpec(imgWidth, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        child.measure(widthSpec, heightSpec)

        val param = child.layoutParams

        // The row's layout height is fixed to the measured value, so it keeps that height in later
        // layouts.
        param.height = child.measuredHeight

        child.layoutParams = param

        return child.measuredHeight
    }

    /**
     * Sets the background color of a given `indicator` to the given `color`. If the indicator's background
     * drawable is not of type `ShapeDrawable`, an exception will be raised.
     *
     * @param indicator the indicator
     * @param color the desired color
     */
    private fun setIndicatorColor(indicator: View?, @ColorInt color: Int) {
        // Until setIndicators has been called, the bars are null and coloring does nothing.
        indicator ?: return

        val background = indicator.background
        ((background) as ShapeDrawable).paint.color = color
        indicator.invalidate()
    }

    /**
     * Creates a background drawable to be used in the indicator views.
     *
     * @param leftRound If the drawable's bottom-left corner should be round
     *
     * @param rightRound If the drawable's bottom-right corner should be round
     *
     * @return the ShapeDrawable
     */
    private fun createIndicatorBackground(
        leftRound: Boolean = false,
        rightRound: Boolean = false
    ): Drawable {
        val left = if (leftRound) cornerRadius else 0f
        val right = if (rightRound) cornerRadius else 0f

        // RoundRectShape takes eight outer radii as x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left. Only the bottom corners can be rounded.
        val drawable = ShapeDrawable(RoundRectShape(
            floatArrayOf(
                0f, 0f, 0f, 0f, // top corners
                right, right, // bottom-right corner
                left, left // bottom-left corner
            ),
            null, null
        ))

        // New bars start in the neutral color until a result is applied.
        drawable.paint.color = neutralColor

        return drawable
    }

    /**
     * Sets the strength indicators to be used in the view computations
     *
     * @param indicators three strength indicator views
     */
    fun setIndicators(indicators: Array<View>) {
        // The array needs at least three views or this throws. Extra elements are ignored.
        indicator1 = indicators[0]
        indicator2 = indicators[1]
        indicator3 = indicators[2]

        // Rounding only the outer ends makes the three bars read as one segmented bar.
        indicator1?.background = createIndicatorBackground(leftRound = true)
        indicator2?.background = createIndicatorBackground()
        indicator3?.background = createIndicatorBackground(rightRound = true)
    }

    /**
     * Sets the strength indicators to the neutral color.
     */
    private fun resetColors() {
        setIndicatorColor(indicator1, neutralColor)
        setIndicatorColor(indicator2, neutralColor)
        setIndicatorColor(indicator3, neutralColor)

        dataBinding.lengthImage.setImageResource(infoIconRes)
        dataBinding.lengthText.setTextColor(inactiveTextColor)

        dataBinding.complexImage.setImageResource(infoIconRes)
        dataBinding.complexText.setTextColor(inactiveTextColor)

        dataBinding.multiCaseImage.setImageResource(infoIconRes)
        dataBinding.multiCaseText.setTextColor(inactiveTextColor)

        dataBinding.numbersImage.setImageResource(infoIconRes)
        dataBinding.numbersText.setTextColor(inactiveTextColor)
    }

    /**
     * Refresh strength indicator state.
     *
     * @param newResult Strength status.
     */
    fun setResult(newResult: PassCheckResult?) {
        result = newResult

        // A null result returns every bar and condition row to its inactive look.
        if (result == null) {
            resetColors()
            return
        }

        result?.let { appliedResult ->
            // Strength level colors
            when (appliedResult.strength) {
                0 -> {
                    // At strength 0 the first bar shows the error color, except for an empty
                    // password, which stays neutral.
                    setIndicatorColor(indicator1, if (appliedResult.isEmpty) neutralColor else errorColor)
                    setIndicatorColor(indicator2, neutralColor)
                    setIndicatorColor(indicator3, neutralColor)
                }

                1 -> {
                    setIndicatorColor(indicator1, warningColor)
                    setIndicatorColor(indicator2, warningColor)
                    setIndicatorColor(indicator3, neutralColor)
                }

                2 -> {
                    setIndicatorColor(indicator1, successColor)
                    setIndicatorColor(indicator2, successColor)
                    setIndicatorColor(indicator3, successColor)
                }
            }

            // Each condition that is met gets the default text color and the success icon.
            // Otherwise it gets the inactive color and the info icon.
            dataBinding.lengthText.setTextColor(if (appliedResult.hasLength) defaultTextColor else inactiveTextColor)
            dataBinding.lengthImage.setImageResource(if (appliedResult.hasLength) successIconRes else infoIconRes)

            dataBinding.complexText.setTextColor(if (appliedResult.hasComplex) defaultTextColor else inactiveTextColor)
            dataBinding.complexImage.setImageResource(if (appliedResult.hasComplex) successIconRes else infoIconRes)

            dataBinding.multiCaseText.setTextColor(if (appliedResult.hasMultiCase) defaultTextColor else inactiveTextColor)
            dataBinding.multiCaseImage.setImageResource(if (appliedResult.hasMultiCase) successIconRes else infoIconRes)

            dataBinding.numbersText.setTextColor(if (appliedResult.hasNumbers) defaultTextColor else inactiveTextColor)
            dataBinding.numbersImage.setImageResource(if (appliedResult.hasNumbers) successIconRes else infoIconRes)
        }
    }

}
