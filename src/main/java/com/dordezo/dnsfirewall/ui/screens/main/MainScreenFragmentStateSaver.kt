/*
 * Saves and restores MainScreenFragment's private currentTab field by reflection, as a
 * Serializable stored under the key currentTab in the state bundle. Each method temporarily makes
 * the field accessible and then puts back its previous accessibility flag. Any reflection failure
 * is rethrown wrapped in a RuntimeException.
 */
package com.dordezo.dnsfirewall.ui.screens.main

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.io.Serializable

open class `MainScreenFragment$$StateSaver`<T : MainScreenFragment> : Injector.Object<T>() {

    override fun restore(target: T, bundle: Bundle) {
        try {
            // getDeclaredField looks only at the runtime class itself. A subclass of
            // MainScreenFragment would therefore throw NoSuchFieldException, which surfaces as a
            // RuntimeException.
            val field0 = target::class.java.getDeclaredField("currentTab")
            val accessible = field0.isAccessible
            if (!accessible) {
                field0.isAccessible = true
            }
            field0.set(target, HELPER.getSerializable(bundle, "currentTab"))
            if (!accessible) {
                field0.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun save(target: T, bundle: Bundle) {
        try {
            val field0 = target::class.java.getDeclaredField("currentTab")
            val accessible = field0.isAccessible
            if (!accessible) {
                field0.isAccessible = true
            }
            HELPER.putSerializable(bundle, "currentTab", field0.get(target) as Serializable?)
            if (!accessible) {
                field0.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {

        private val BUNDLERS = HashMap<String, Bundler<*>>()

        /**
         * The helper is keyed by this saver's class name and gets an empty bundler map, so no
         * custom bundlers are applied.
         */
        private val HELPER = InjectionHelper(
            "com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment\$\$StateSaver", BUNDLERS
        )
    }
}
