/*
 * Saves and restores the presenter's private mdPurchaseSelected flag in a Bundle by reflection,
 * storing the value through the state library's InjectionHelper. Each call opens field access only
 * for the read or write and then resets it, and any reflection failure is rethrown as a
 * RuntimeException.
 */
package com.dordezo.dnsfirewall.ui.screens.upgradetomd

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

/**
 * The class name matches the string given to InjectionHelper below.
 */
class `UpgradeToMdPresenter$$StateSaver`<T : UpgradeToMdPresenter> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        try {
            // getDeclaredField searches only the runtime class itself, so the field must be
            // declared on the exact class of target.
            val field = target.javaClass.getDeclaredField("mdPurchaseSelected")
            val accessible = field.isAccessible
            if (!accessible) {
                field.isAccessible = true
            }
            HELPER.putBoolean(state, "mdPurchaseSelected", field.getBoolean(target))
            if (!accessible) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun restore(target: T, state: Bundle) {
        try {
            val field = target.javaClass.getDeclaredField("mdPurchaseSelected")
            val accessible = field.isAccessible
            if (!accessible) {
                field.isAccessible = true
            }
            // Restore reads the same key that save writes, so the two keys must stay identical.
            field.setBoolean(target, HELPER.getBoolean(state, "mdPurchaseSelected"))
            if (!accessible) {
                field.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        /**
         * No custom bundlers are registered; the map is only handed to the helper.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        private val HELPER = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.upgradetomd.UpgradeToMdPresenter\$\$StateSaver", BUNDLERS)
    }
}
