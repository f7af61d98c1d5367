/*
 * Copies CustomListPresenter's private items list into a Bundle and back by reflection, under the
 * key "items", so the state library can save it. Each method makes the field accessible only while
 * it reads or writes, then resets the flag if it was off before. Any reflection or bundle failure
 * is rethrown wrapped in RuntimeException.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist.list

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

// The state library looks this class up by the target class name plus "$$StateSaver".
class `CustomListPresenter$$StateSaver`<T : CustomListPresenter> : Injector.Object<T>() {

    companion object {
        /**
         * Left empty, so no custom bundler is registered and the helper's own parcelable-list
         * handling is used.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>?>()
        private val HELPER = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListPresenter\$\$StateSaver", BUNDLERS)
    }

    override fun restore(target: T, state: Bundle) {
        try {
            // getDeclaredField looks only at the runtime class, so a subclass of
            // CustomListPresenter would hit NoSuchFieldException here, rethrown as
            // RuntimeException.
            val field0 = target.javaClass.getDeclaredField("items")
            var accessible0 = field0.isAccessible
            if (!accessible0) {
                field0.isAccessible = true
            }
            field0[target] = HELPER.getParcelableArrayList<Parcelable>(state, "items")
            if (!accessible0) {
                field0.isAccessible = false
            }
        } catch (throwable: Exception) {
            throw RuntimeException(throwable)
        }
    }

    override fun save(target: T, state: Bundle) {
        try {
            val field0 = target.javaClass.getDeclaredField("items")
            var accessible0 = field0.isAccessible
            if (!accessible0) {
                field0.isAccessible = true
            }
            // The cast relies on every element of items being Parcelable so the list can be
            // written to the Bundle.
            HELPER.putParcelableArrayList(state, "items", field0[target] as ArrayList<out Parcelable>?)
            if (!accessible0) {
                field0.isAccessible = false
            }
        } catch (throwable: Exception) {
            throw RuntimeException(throwable)
        }
    }
}
