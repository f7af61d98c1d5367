/*
 * Writes the fragment's two @StateReflection fields into a Bundle and reads them back by
 * reflection, since both fields are private. Each value is stored under a key equal to its field
 * name, and restore reads the same keys. Each access makes the field accessible only for the read
 * or write, then resets the flag. Any reflection failure, such as a renamed field, is rethrown
 * unchecked and ends the save or restore.
 */
package com.dordezo.sdk.emaui.fragment.onetimepass

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.lang.reflect.Field
import java.util.HashMap

open class `EmaOneTimePasswordFragment$$StateSaver`<T : EmaOneTimePasswordFragment> : Injector.Object<T>() {

    override fun save(target: T, state: Bundle) {
        try {
            val declaredField: Field = target.javaClass.getDeclaredField("lastCodeFromClipboard")
            // The previous accessibility is remembered so that it can be put back after the read.
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            HELPER.putString(state, "lastCodeFromClipboard", declaredField.get(target) as String?)
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            // A missing or inaccessible field ends the save with an unchecked exception.
            throw RuntimeException(e)
        }
        try {
            val declaredField: Field = EmaOneTimePasswordFragment::class.java.getDeclaredField("skipClipboardFirstTime")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            HELPER.putBoolean(state, "skipClipboardFirstTime", declaredField.getBoolean(target))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun restore(target: T, state: Bundle) {
        try {
            val declaredField: Field = target.javaClass.getDeclaredField("lastCodeFromClipboard")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Restores the last code sent, so a clipboard code that was rejected before recreation
            // is still not pasted again.
            declaredField.set(target, HELPER.getString(state, "lastCodeFromClipboard"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField: Field = EmaOneTimePasswordFragment::class.java.getDeclaredField("skipClipboardFirstTime")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Restoring false here means the first onResume after recreation is not skipped and
            // the clipboard is read.
            declaredField.setBoolean(target, HELPER.getBoolean(state, "skipClipboardFirstTime"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()
        /**
         * Built with the state-saver class name and the empty bundler table; every put and get
         * above goes through it.
         */
        private val HELPER = InjectionHelper("com.dordezo.sdk.emaui.fragment.onetimepass.EmaOneTimePasswordFragment\$\$StateSaver", BUNDLERS)
    }
}
