/*
 * Saves and restores HomePresenter's two @StateReflection fields, signUpDialogShowed and
 * statistic, to and from a Bundle using reflection. Each field is looked up by name and made
 * accessible only for the read or write, then its earlier accessibility is put back. Values pass
 * through InjectionHelper's typed get and put methods, keyed by the field name. Any reflection or
 * bundle failure is rethrown as a RuntimeException, so a renamed or retyped field fails at save or
 * restore time.
 */
package com.dordezo.dnsfirewall.ui.screens.main.home

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `HomePresenter$$StateSaver`<T : HomePresenter> : Injector.Object<T>() {

    companion object {

        /**
         * No custom bundlers are registered, so the helper receives an empty map.
         */
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()

        private val HELPER = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.main.home.HomePresenter\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle) {
        try {
            // This field is looked up on the runtime class of target, while statistic below is
            // looked up on HomePresenter itself.
            val declaredField = target.javaClass.getDeclaredField("signUpDialogShowed")
            // Remembered so that the field's accessibility ends up exactly as it was found.
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            declaredField.setBoolean(target, HELPER.getBoolean(state, "signUpDialogShowed"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = HomePresenter::class.java.getDeclaredField("statistic")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // The Parcelable read under the "statistic" key is written straight into the private
            // field.
            declaredField.set(target, HELPER.getParcelable(state, "statistic"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun save(target: T, state: Bundle) {
        try {
            val declaredField = target.javaClass.getDeclaredField("signUpDialogShowed")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            HELPER.putBoolean(state, "signUpDialogShowed", declaredField.getBoolean(target))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = HomePresenter::class.java.getDeclaredField("statistic")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // The nullable cast lets a null statistic be stored as a null Parcelable.
            HELPER.putParcelable(state, "statistic", declaredField.get(target) as Parcelable?)
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
