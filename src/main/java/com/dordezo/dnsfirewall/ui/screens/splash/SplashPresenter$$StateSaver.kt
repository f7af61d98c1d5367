/*
 * Saves and restores the presenter's private afterEMAResult boolean through a Bundle, reading and
 * writing the field by reflection under the same key in both directions. The companion's empty
 * BUNDLERS map and an InjectionHelper built with this class's name carry out the put and get.
 */
package com.dordezo.dnsfirewall.ui.screens.splash

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

open class `SplashPresenter$$StateSaver`<T : SplashPresenter> : Injector.Object<T>() {

    override fun restore(target: T, source: Bundle){
        try {
            val field = target.javaClass.getDeclaredField("afterEMAResult")
            val accessible = field.isAccessible
            // Access is opened only when it was closed, and the prior setting is put back after
            // the write.
            if (accessible == false) field.isAccessible = true
            field.setBoolean(target, HELPER.getBoolean(source, "afterEMAResult"))
            if (accessible == false) field.isAccessible = false
        } catch (e: Exception){
            // Any reflection or bundle failure, such as a missing field, is rethrown unchecked, so
            // a mismatch fails loudly instead of silently dropping state.
            throw RuntimeException(e)
        }
    }

    override fun save(target: T, state: Bundle) {
        try {
            val field = target.javaClass.getDeclaredField("afterEMAResult")
            val accessible = field.isAccessible
            if (accessible == false) field.isAccessible = true
            HELPER.putBoolean(state, "afterEMAResult", field.getBoolean(target))
            if (accessible == false) field.isAccessible = false
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap<String, Bundler<*>>()
        private val HELPER: InjectionHelper = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.splash.SplashPresenter\$\$StateSaver", BUNDLERS)
    }
}
