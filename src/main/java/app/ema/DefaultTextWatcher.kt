/*
 * Extends TextWatcher with empty default bodies for all three callbacks, so implementers override
 * only the ones they need.
 */
package app.ema

import android.text.Editable
import android.text.TextWatcher

interface DefaultTextWatcher : TextWatcher
{
    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int)
    {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int)
    {}

    override fun afterTextChanged(editable: Editable)
    {}
}
