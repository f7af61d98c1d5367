/*
 * Paints one rounded rectangle over the whole view using a horizontal gradient shader. The shader
 * spans the view's width, so it is rebuilt on every size change and whenever the colours change.
 */
package com.dordezo.dnsfirewall.ui.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dordezo.dnsfirewall.R

/**
 * The rounded background of a purchase row, a left-to-right gradient between two colours.
 */
class PurchaseBgView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * 8 dp in pixels, e.g. 8 × 2.75 = 22 px on a screen with density 2.75.
     */
    private val radius = 8 * resources.displayMetrics.density
    private var startColor = ContextCompat.getColor(context, R.color.purchase_bg_gradient_start)
    private var endColor = ContextCompat.getColor(context, R.color.purchase_bg_gradient_end)

    /**
     * Before the first layout the width is 0; onSizeChanged rebuilds the shader once the real
     * width is known.
     */
    fun setGradientColors(startColor: Int, endColor: Int) {
        this.startColor = startColor
        this.endColor = endColor
        updateShader()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateShader()
    }

    private fun updateShader() {
        paint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Reusing the same rect avoids allocating in onDraw.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
    }
}
