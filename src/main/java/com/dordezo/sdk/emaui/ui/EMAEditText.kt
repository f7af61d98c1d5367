package com.dordezo.sdk.emaui.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.ema.DefaultTextWatcher
import app.ema.UiUtils
import app.ema.UiUtils.DrawableClickListener
import app.ema.KeyboardUtils.hideKeyboard

import com.dordezo.dnsfirewall.R

/**
 * Custom EditText with an optional end button.
 *
 * This component extends AppCompatEditText and provides:
 * - clear (reset) button to quickly clear text
 * - password "show/hide" toggle button with eye icon
 * - copy button that shows a "copied" notice
 * - visual error state reflection through background switching
 * - reserved end icon space
 *
 * Main responsibilities:
 * - Display an endButton (icon on the end side of the text field)
 * - Handle end button clicks (clear, toggle password visibility, copy notice)
 * - Switch between error and normal background
 */
class EMAEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr),
    DrawableClickListener.DrawableClickCallback {

    /**
     * Logging tag for class-specific log output.
     */
    private val LOG_TAG = EMAEditText::class.java.simpleName

    /**
     * Touch listener for end icon clicks.
     */
    private val touchListener = DrawableClickListener(this, 2)

    /**
     * Background resource for error state.
     */
    @DrawableRes
    private val errorBackgroundRes = R.drawable.ema_edittext_bg_error_selector

    /**
     * Background resource for normal state.
     */
    @DrawableRes
    private val defaultBackgroundRes: Int

    /**
     * The type of end-button (or 0 if none specified).
     */
    private var endButtonType = 0

    /**
     * True while the "copied" notice is shown in place of the field text.
     */
    private var copiedNoticeShown = false

    /**
     * Error state flag.
     *
     * Setting to `true` replaces the background drawable with the error-specific one.
     */
    var errorState = false
        set(value) {
            // The text watcher sets this to false on every edit, so this guard stops the
            // background from being reloaded on each keystroke when nothing changed.
            if (field == value) return

            field = value

            // Apply error state visual changes.
            if (value) applyErrorBackground()
            else resetBackground()
        }

    /**
     * Init.
     */
    init {
        isFocusable = true
        isFocusableInTouchMode = true

        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EMAEditText)
            // This is a val, so both branches must assign it. Without an android:background
            // attribute it falls back to the standard selector.
            defaultBackgroundRes =
                array.getResourceId(
                    R.styleable.EMAEditText_android_background,
                    R.drawable.ema_edittext_bg_selector
                )

            endButtonType =
                array.getInt(R.styleable.EMAEditText_endButton, 0)
            array.recycle()
        } else {
            defaultBackgroundRes = R.drawable.ema_edittext_bg_selector
        }

        setOnTouchListener(touchListener)

        // The watcher is added only after this point, so text set from XML would not reach it.
        // This call shows the right icon or placeholder for that initial text. endButtonType must
        // already be read.
        onTextChanged(text.toString())

        // On each text change, update the end button and reset the error state.
        addTextChangedListener(object : DefaultTextWatcher {
            // Every edit clears the error state. That includes the clear button, the copied notice
            // and the restored text.
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                errorState = false
                onTextChanged(text)
            }
        })
    }

    /**
     * Callback when the end icon was clicked.
     *
     * Depending on the end-button type, one of the following actions will be invoked:
     * - `1`: clear the text.
     *
     * - `2`: toggle the field text between plain and obscured.
     *
     * - `3`: show a notice that the code has been copied.
     */
    override fun onDrawableClicked() {
        // Only types 1 to 3 have an action. Any other value, including 0 (no button), throws here.
        // The D-pad path in onKeyDown also leads here.
        when (endButtonType) {
            1 -> {
                setText("")
            }

            2 -> {
                UiUtils.togglePasswordVisibility(this)
                updateEyeIcon()
            }

            3 -> {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                showCopiedFeedback()
            }

            else -> {
                throw IllegalArgumentException("Unknown end button type")
            }
        }

        // The field keeps focus after the icon action, while the soft keyboard stays hidden.
        requestFocus()
        hideKeyboard(this)
    }

    /**
     * Keeps free place for the end icon, so the text layout stays the same whether or not an icon is shown.
     */
    private fun setEndButtonSpace() {
        // Relative drawables are ordered start, top, end, bottom. Only index 2 (end) is replaced.
        val icons = compoundDrawablesRelative

        setCompoundDrawablesRelativeWithIntrinsicBounds(
            icons[0], icons[1],
            ResourcesCompat.getDrawable(resources, R.drawable.ema_edittext_end_button_space, context.theme),
            icons[3]
        )

        // Locks the touch listener while only the placeholder is shown. onTextChanged unlocks it
        // once there is text and a button type.
        touchListener.touchLocked = true
    }

    /**
     * Temporarily replaces the field text with a "copied" notice, then restores the original text after one second.
     */
    private fun showCopiedFeedback() {
        if (copiedNoticeShown) return
        try {
            // This keeps a reference to the Editable shown before the notice. Setting the notice
            // and restoring this text both pass through the watcher, so icons refresh and
            // errorState is cleared each time.
            val originalText: Editable? = text

            val copiedMsg = context.getString(R.string.S_CODE_COPIED)

            setText(copiedMsg)
            copiedNoticeShown = true

            // The original text comes back 1000 ms after the notice replaced it.
            postDelayed({
                text = originalText
                copiedNoticeShown = false
            }, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called when the text changes. Depending on the text length and end button type, this will show the
     * matching end icon or reserve empty space for it.
     *
     * @param text the text
     */
    private fun onTextChanged(text: CharSequence) {
        // Empty text always gets the placeholder, whatever the button type, so the text layout
        // does not shift when an icon appears.
        if (text.isEmpty()) {
            setEndButtonSpace()
        } else {
            // Type 0 keeps whatever end drawable is already set and leaves the listener's lock
            // unchanged.
            if (endButtonType == 0) return

            touchListener.touchLocked = false

            val endButtonRes: Int? = when (endButtonType) {
                1 -> R.drawable.ema_edittext_clear
                // The eye icon depends on the current transformation, so updateEyeIcon sets it.
                // null skips the shared drawable update below.
                2 -> {
                    updateEyeIcon()
                    null
                }

                3 -> R.drawable.ic_copy
                else -> {
                    throw IllegalArgumentException("Unknown end button type")
                }
            }

            endButtonRes?.let { resId ->
                val icons = compoundDrawablesRelative

                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    icons[0],
                    icons[1],
                    ResourcesCompat.getDrawable(resources, resId, context.theme),
                    icons[3]
                )
            }
        }
    }

    /**
     * Used with the password toggle type. Shows the open eye while the text is hidden and the closed eye
     * while it is visible.
     */
    private fun updateEyeIcon() {
        // The open eye shows while PasswordTransformationMethod hides the text. The closed eye
        // shows once the text is plain.
        val endButtonRes =
            if (transformationMethod is PasswordTransformationMethod) R.drawable.ema_end_button_eye_open
            else R.drawable.ema_end_button_eye_close

        val icons = compoundDrawablesRelative

        setCompoundDrawablesRelativeWithIntrinsicBounds(
            icons[0], icons[1],
            ResourcesCompat.getDrawable(resources, endButtonRes, context.theme),
            icons[3]
        )
    }

    /**
     * Key down event listener.
     *
     * When the right arrow key is pressed while the soft keyboard is not shown, this behaves as if the
     * end icon of the edit text was clicked.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // If the root insets are not available yet, the keyboard is assumed visible, so the key
        // falls through to default handling.
        val imeVisible = ViewCompat.getRootWindowInsets(rootView)?.isVisible(WindowInsetsCompat.Type.ime()) ?: true

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !imeVisible && endButtonType != 0) {
            // Puts the end icon into its focused state as feedback for the key press. The end
            // drawable may be null.
            compoundDrawablesRelative[2]?.setState(intArrayOf(android.R.attr.state_focused))

            onDrawableClicked()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * View state restore callback.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Only a SavedState written by this class carries errorState. Any other state goes to the
        // superclass unchanged.
        if (state is SavedState) {
            super.onRestoreInstanceState(state.superState)
            // This runs after super restores the text. Restoring the text goes through the watcher
            // and clears errorState, so setting it afterwards keeps the saved value and reapplies
            // its background.
            errorState = state.errorState
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * View state saving callback.
     */
    override fun onSaveInstanceState() =
        SavedState(super.onSaveInstanceState()).apply {
            this.errorState = this@EMAEditText.errorState
        }

    /**
     * Restores the normal state EditText background drawable.
     */
    fun resetBackground() {
        setBackgroundResource(defaultBackgroundRes)
    }

    /**
     * Sets the error-specific background drawable of the `EditText`.
     */
    fun applyErrorBackground() {
        setBackgroundResource(errorBackgroundRes)
    }

    /**
     * The [EMAEditText] states.
     */
    class SavedState : BaseSavedState {

        /**
         * Boolean flag to retain the state of the error.
         */
        var errorState = false

        /**
         * Init.
         */
        constructor(source: Parcel) : super(source) {
            // The flag is read as one byte after the superclass data, the same order writeToParcel
            // uses. Non-zero means true.
            errorState = source.readByte() != 0.toByte()
        }

        /**
         * Init.
         */
        constructor(superState: Parcelable?) : super(superState)

        /**
         * Write to parcel.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // The flag is written as 1 for true and 0 for false, after the superclass data.
            out.writeByte(if (errorState) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel) = SavedState(source)
                override fun newArray(size: Int) = arrayOfNulls<SavedState>(size)
            }
        }

    }

    companion object

}
