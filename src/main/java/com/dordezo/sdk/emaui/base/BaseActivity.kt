/*
 * Base activity that exposes its simple class name as an overridable log tag and lets callers set
 * the window's soft input mode.
 */
package com.dordezo.sdk.emaui.base

import androidx.appcompat.app.AppCompatActivity

internal abstract class BaseActivity : AppCompatActivity() {

    private val className: String = this::class.java.simpleName

    open fun getLogTag(): String {
        return className
    }

    fun applySoftInputMode(softInputMode: Int) {
        with(window) {
            setSoftInputMode(softInputMode)
        }
    }
}
