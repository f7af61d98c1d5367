/*
 * Copies MainActivityPresenter's private deepLink field into a Bundle and back by reflection,
 * under the key "deepLink". save and restore mirror each other: each looks the field up, opens
 * access only if it was closed, moves the value through the shared HELPER, then closes access
 * again.
 */
package com.dordezo.dnsfirewall.ui.mainactivity

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.lang.reflect.Field
import java.util.HashMap

/**
 * This code is generated. Do not modify!
 *
 * Source class: com.dordezo.dnsfirewall.ui.mainactivity.MainActivityPresenter
 * Target class: com.dordezo.dnsfirewall.ui.mainactivity.MainActivityPresenter$$StateSaver
 */
class `MainActivityPresenter$$StateSaver`<T : MainActivityPresenter> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        try {
            val f0: Field = target::class.java.getDeclaredField("deepLink")
            val accessible0: Boolean = f0.isAccessible
            if (!accessible0) {
                f0.isAccessible = true
            }
            HELPER.putString(state, "deepLink", f0[target] as String?)
            if (!accessible0) {
                f0.isAccessible = false
            }
        } catch (e: Exception) {
            // Any reflection or bundle failure is rethrown unchecked, so a state that cannot be
            // saved fails loudly rather than being skipped.
            throw RuntimeException(e)
        }
    }

    override fun restore(target: T, state: Bundle) {
        try {
            val f0: Field = target::class.java.getDeclaredField("deepLink")
            val accessible0: Boolean = f0.isAccessible
            if (!accessible0) {
                f0.isAccessible = true
            }
            f0[target] = HELPER.getString(state, "deepLink")
            if (!accessible0) {
                f0.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        /**
         * No custom bundlers are registered, so the plain String goes through the helper's own
         * putString and getString.
         */
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()
        private val HELPER: InjectionHelper = InjectionHelper(
            "com.dordezo.dnsfirewall.ui.mainactivity.MainActivityPresenter\$\$StateSaver",
            BUNDLERS
        )
    }
}
