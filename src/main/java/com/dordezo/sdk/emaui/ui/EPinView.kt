/*
 * A number-only edit text whose length filter and minimum width follow itemCount, and whose error
 * flag is mirrored into the activated state.
 */
package com.dordezo.sdk.emaui.ui

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Entry field of a numeric code of itemCount digits (e-mail confirmation, one-time password,
 * two-factor code); the error state is shown as the activated state of its background.
 */
class EPinView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var itemCount = 6

    private var errorState = false

    /** Width of one digit cell in pixels. */
    var itemWidth: Int = 0
        set(value) {
            field = value
            // The minimum width is one cell per digit, e.g. 40 px × 6 = 240 px.
            minWidth = value * itemCount
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(itemCount))
    }

    fun getItemCount(): Int = itemCount

    fun setItemCount(count: Int) {
        itemCount = count
        // Replaces the whole filter array, so only the length limit remains.
        filters = arrayOf(InputFilter.LengthFilter(count))
        minWidth = itemWidth * count
    }

    fun isErrorState(): Boolean = errorState

    fun setErrorState(value: Boolean) {
        errorState = value
        isActivated = value
    }

    /**
     * Reads the TextView's error message, which is separate from errorState.
     */
    fun hasError(): Boolean = error != null
}
