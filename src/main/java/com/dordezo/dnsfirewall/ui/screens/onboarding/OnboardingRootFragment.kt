/*
 * Runs a four-page onboarding pager and animates decorations that sit outside the pages as the
 * user swipes: the heading texts, page dots, an indicator, a sliding container and a moving dot.
 * onViewCreated measures the heading text, builds the dots and installs the adapter, then sets up
 * a scroll callback that passes (position, positionOffset) to five update methods. Each method
 * blends between fixed per-page values. On the last page those methods fade out or freeze each
 * decoration. pageBottomMargins must be filled by computePageMargins before any scroll event reads
 * it.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding

import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import app.adapters.OnboardingPagerAdapter
import app.databinding.FragmentOnboardingRootBinding
import app.helpers.DisplayUtils
import app.ema.applyInsetsPadding
import app.helpers.getTextBounds
import app.helpers.measureTextBounds
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.ui.base.BaseFragment
import com.dordezo.dnsfirewall.ui.screens.onboarding.page.OnboardingPageFragment

class OnboardingRootFragment : BaseFragment<FragmentOnboardingRootBinding>() {
    /**
     * Holds Float.MAX_VALUE until the end of onViewCreated, which replaces it with the first value
     * from calculateShiftOffsets.
     */
    var leadingTranslationX = Float.MAX_VALUE
    var trailingTranslationX = 0f
    /**
     * One entry for each page except the last (three entries), used as the bottom margin of topTV
     * while that page is showing.
     */
    val pageBottomMargins = IntArray(TOTAL_PAGES - 1)

    override fun getLayoutId() = R.layout.fragment_onboarding_root
    override fun isLogScreenView() = false
    /**
     * Throws instead of returning a name; this screen also returns false from isLogScreenView.
     */
    override fun getFirebaseAnalyticsName(): String {
        throw IllegalAccessException("Analytics disabled for this screen")
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.dotsLL.applyInsetsPadding(topInset = true)
        // The same width limit is passed to both the gradient and the margin measurements, so both
        // measure the text with the same line wrapping.
        val maxWidth = DisplayUtils.getScreenWidth(baseActivity) - resources.getDimensionPixelSize(R.dimen.dimen40dp) -
            resources.getDimensionPixelSize(R.dimen.dimen10dp)
        postGradient(dataBinding.topTV, maxWidth)
        postGradient(dataBinding.bottomTV, maxWidth)
        computePageMargins(maxWidth)
        addPageDots()

        // With the limit equal to the page count, every page stays created, so the transformer and
        // callbacks always have all pages to work with.
        dataBinding.viewPager.offscreenPageLimit = TOTAL_PAGES
        dataBinding.viewPager.adapter =
            OnboardingPagerAdapter(childFragmentManager, lifecycleOwner.lifecycle)
        // On a repeat visit the pager jumps straight to the last page without animation. Because
        // position is 3 here, updateTextMargins only sets the heading alpha to 0. Swiping is
        // turned off so the earlier pages can't be reached.
        if (preferencesManager.getBoolean("PREF_ONBOARDING_SHOWED")) {
            dataBinding.viewPager.setCurrentItem(TOTAL_PAGES - 1, false)
            updateTextMargins(TOTAL_PAGES - 1, 0f)
            dataBinding.viewPager.isUserInputEnabled = false
            FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("Onboarding_purchase_page")
        } else {
            FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("Onboarding_first_page")
        }
        // Every scroll frame updates all decorations from the same position and offset, so they
        // stay in step with each other.
        dataBinding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                updateNetDotMargins(position, positionOffset)
                updateSlideTranslation(position, positionOffset)
                updateIndicatorAlpha(position, positionOffset)
                updateDotAlphas(position, positionOffset)
                updateTextMargins(position, positionOffset)
            }
            override fun onPageSelected(position: Int) {
                android.util.Log.d(LOG_TAG, "onPageSelected position=$position")
                super.onPageSelected(position)
                // Reaching the last page locks the pager and stores the flag, so the next visit
                // opens directly on this page.
                if (position == TOTAL_PAGES - 1) {
                    dataBinding.viewPager.isUserInputEnabled = false
                    preferencesManager.putBoolean("PREF_ONBOARDING_SHOWED", true)
                    FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("Onboarding_purchase_page")
                }
            }
        })
        dataBinding.viewPager.setPageTransformer { page, position ->
            applyPageTransform(page, position)
        }
        val offsets = DisplayUtils.calculateShiftOffsets(baseActivity)
        leadingTranslationX = offsets[0]
        trailingTranslationX = offsets[1]
    }

    /**
     * Measures each non-last page's text with topTV's text size and typeface, and stores the
     * second value of the returned bounds as that page's margin.
     */
    fun computePageMargins(maxWidth: Int) {
        val tv = dataBinding.topTV
        for (i in 0 until TOTAL_PAGES - 1) {
            val bounds = OnboardingPageFragment.getPageText(i)
                .measureTextBounds(tv.textSize, maxWidth, tv.typeface)
            pageBottomMargins[i] = bounds[1]
        }
    }

    fun updateTextMargins(position: Int, positionOffset: Float) {
        val lp = dataBinding.topTV.layoutParams as ViewGroup.MarginLayoutParams
        if (position != TOTAL_PAGES - 1) {
            val from = pageBottomMargins[position]
            val next = position + 1
            // For position 2, next is 3, which is outside 0..2, so the code falls back to last().
            // From and to are then equal, and the margin holds still while the text fades.
            // Example: from 120, to 80, offset 0.5 gives 120 − 40·0.5 = 100.
            val to = if (next in 0..pageBottomMargins.lastIndex) pageBottomMargins[next] else pageBottomMargins.last()
            lp.bottomMargin = (from - (from - to) * positionOffset).toInt()
        }
        // The heading is fully visible on pages 0–1, fades from 1 to 0 while moving from page 2 to
        // page 3, and is hidden on the last page.
        val alpha = when {
            position >= TOTAL_PAGES - 1 -> 0f
            position >= 2 -> 1 - positionOffset
            else -> 1f
        }
        dataBinding.topTV.alpha = alpha
        dataBinding.bottomTV.alpha = alpha
        dataBinding.topTV.layoutParams = lp
    }

    /**
     * Each dot gets half the padding on each side, so two neighbouring dots are separated by the
     * full padding value.
     */
    fun addPageDots() {
        val padding = resources.getDimensionPixelSize(R.dimen.onboarding_page_dot_padding)
        repeat(TOTAL_PAGES) {
            val dot = ImageView(requireContext())
            dot.setImageResource(R.drawable.onboarding_page_dot)
            dot.setPadding(
                padding / 2,
                dot.paddingTop,
                padding / 2,
                dot.paddingBottom
            )
            dataBinding.dotsLL.addView(dot)
        }
    }

    /**
     * Stays at 1 on the first pages, fades toward 0.4 while leaving page 2 (offset 0.5 gives 0.7),
     * and stays at 0.4 on the last page.
     */
    fun updateIndicatorAlpha(position: Int, positionOffset: Float) {
        when {
            position < 2 -> dataBinding.indicatorView.alpha = 1f
            position == TOTAL_PAGES - 1 -> dataBinding.indicatorView.alpha = 0.4f
            else -> dataBinding.indicatorView.alpha = 1 - 0.6f * positionOffset
        }
    }

    /**
     * Between pages 2 and 3 the container moves linearly between the two offsets. Example: offset
     * 0.25 gives 0.75·leading + 0.25·trailing.
     */
    fun updateSlideTranslation(position: Int, positionOffset: Float) {
        when {
            position < 2 -> dataBinding.netContainer.translationX = leadingTranslationX
            position == TOTAL_PAGES - 1 -> dataBinding.netContainer.translationX = trailingTranslationX
            else -> dataBinding.netContainer.translationX =
                leadingTranslationX * (1 - positionOffset) + trailingTranslationX * positionOffset
        }
    }

    /**
     * Indexes into dotsLL by page number, so it relies on addPageDots having added exactly
     * TOTAL_PAGES dots in order. On pages 0–1 the current dot fades from 1 to 0.4 as the next one
     * rises from 0.4 to 1. From page 2 onward all dots fade out together.
     */
    fun updateDotAlphas(position: Int, positionOffset: Float) {
        when {
            position < 2 -> repeat(TOTAL_PAGES) { index ->
                val alpha = when {
                    index < position -> 0.4f
                    index == position -> 1 - 0.6f * positionOffset
                    index == position + 1 -> 0.4f + 0.6f * positionOffset
                    else -> 0.4f
                }
                dataBinding.dotsLL.getChildAt(index).alpha = alpha
            }
            position == 2 -> repeat(TOTAL_PAGES) { index ->
                val alpha = when {
                    index < position -> (1 - positionOffset) * 0.4f
                    index == position + 1 -> (1 - positionOffset) * 0.4f
                    else -> 1 - positionOffset
                }
                dataBinding.dotsLL.getChildAt(index).alpha = alpha
            }
            position == TOTAL_PAGES - 1 -> repeat(TOTAL_PAGES) { index ->
                dataBinding.dotsLL.getChildAt(index).alpha = 0f
            }
        }
    }

    /**
     * On pages 0–1 the dot moves from this page's margins toward the next page's margins. From
     * page 2 it only fades, and on the last page it is hidden.
     */
    fun updateNetDotMargins(position: Int, positionOffset: Float) {
        if (position == TOTAL_PAGES - 1) {
            dataBinding.netDot.alpha = 0f
            return
        }
        if (position >= TOTAL_PAGES - 2) {
            dataBinding.netDot.alpha = 1 - positionOffset
            return
        }
        dataBinding.netDot.alpha = 1f
        val params = dataBinding.netDot.layoutParams as ViewGroup.MarginLayoutParams
        val topResId = when (position) {
            0 -> R.dimen.onboarding_net_dot_1_top
            1 -> R.dimen.onboarding_net_dot_2_top
            2 -> R.dimen.onboarding_net_dot_3_top
            else -> throw IllegalArgumentException("Unknown page position for dot view")
        }
        val pageTop = resources.getDimensionPixelSize(topResId)
        val targetTopRes = when (position) {
            0 -> R.dimen.onboarding_net_dot_2_top
            else -> R.dimen.onboarding_net_dot_3_top
        }
        // Example: pageTop 100 and target 60 give a delta of 40, so offset 0.5 places the top
        // margin at 80.
        val topDelta = pageTop - resources.getDimensionPixelSize(targetTopRes)
        params.topMargin = (pageTop - topDelta * positionOffset).toInt()

        val startResId = when (position) {
            0 -> R.dimen.onboarding_net_dot_1_start
            1 -> R.dimen.onboarding_net_dot_2_start
            2 -> R.dimen.onboarding_net_dot_3_start
            else -> throw IllegalArgumentException("Unknown page position for dot view")
        }
        val pageStart = resources.getDimensionPixelSize(startResId)
        val targetStartRes = when (position) {
            0 -> R.dimen.onboarding_net_dot_2_start
            else -> R.dimen.onboarding_net_dot_3_start
        }
        val startDelta = pageStart - resources.getDimensionPixelSize(targetStartRes)
        params.marginStart = (pageStart - startDelta * positionOffset).toInt()
        dataBinding.netDot.layoutParams = params
    }

    /**
     * The colors are resolved right away, but the gradient is applied through post, so it runs on
     * a later main-thread pass.
     */
    fun postGradient(view: TextView, maxWidth: Int) {
        val startColor = ContextCompat.getColor(baseActivity, R.color.onboarding_gradient_start)
        val endColor = ContextCompat.getColor(baseActivity, R.color.onboarding_gradient_end)
        view.post { view.applyGradientText(maxWidth, startColor, endColor) }
    }

    companion object {
        const val TOTAL_PAGES = 4
        /**
         * ViewPager2 passes 0 for the centred page and −1 or 1 for pages one full width
         * off-screen. A page leaving to the left is pushed back by −position·width so it stays in
         * place, fades out, and sits behind the next page, which slides over it. Example: −0.3
         * gives alpha 0.7 and a shift of 0.3·width.
         */
        fun applyPageTransform(page: View, position: Float) {
            val pageWidth = page.width
            when {
                position <= -1f -> {
                    page.alpha = 0f
                }
                position <= 0f -> {
                    val progress = 1 + position
                    page.alpha = progress
                    page.translationX = -position * pageWidth
                    page.translationZ = -1f
                }
                position <= 1f -> {
                    page.alpha = 1f
                    page.translationX = 0f
                    page.translationZ = 0f
                }
                else -> page.alpha = 0f
            }
        }

        /**
         * The gradient starts at x = 0 and ends at the measured text width, the first value from
         * getTextBounds. CLAMP fills anything past that width with endColor. Setting the text
         * color to startColor as well gives the plain color the same starting hue.
         */
        fun TextView.applyGradientText(maxWidth: Int, startColor: Int, endColor: Int) {
            val textPaint = paint
            val text = text
            val textWidth = text.getTextBounds(textSize, maxWidth, typeface)[0].toFloat()
            val gradient = LinearGradient(
                0f,
                0f,
                textWidth,
                0f,
                intArrayOf(startColor, endColor),
                null,
                Shader.TileMode.CLAMP
            )
            textPaint.shader = gradient
            setTextColor(startColor)
        }
    }
}
