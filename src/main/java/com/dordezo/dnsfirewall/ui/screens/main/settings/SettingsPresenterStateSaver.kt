/*
 * Saves and restores four private fields of SettingsPresenter in a Bundle through reflection,
 * using each field's name as its key. For each field it makes the field accessible if needed,
 * moves the value through the InjectionHelper, then resets the accessibility flag. Any reflective
 * failure is rethrown as a RuntimeException. Save and restore must use matching keys and types, or
 * a restored field comes back wrong.
 */
package com.dordezo.dnsfirewall.ui.screens.main.settings

import android.os.Bundle
import android.os.Parcelable
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.ArrayList
import java.util.HashMap

/**
 * Generic over subtypes of SettingsPresenter, but the field lookups below assume the fields are
 * declared on SettingsPresenter itself.
 */
class `SettingsPresenter$$StateSaver`<T : SettingsPresenter> : Injector.Object<T>() {

    override fun restore(target: T, state: Bundle) {
        try {
            // getDeclaredField searches only the class it is called on, so this lookup needs the
            // target's runtime class to be exactly SettingsPresenter. The other three lookups name
            // SettingsPresenter directly.
            val declaredField = target.javaClass.getDeclaredField("blackListCount")
            // Remembers the original flag so it can be put back after access.
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            declaredField.setInt(target, HELPER.getInt(state, "blackListCount"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            // Wraps checked reflection exceptions, so one failed field stops the whole restore.
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("items")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Reads the list as Parcelables, so APICategory elements must be Parcelable to pass
            // through the Bundle.
            declaredField.set(target, HELPER.getParcelableArrayList<Parcelable>(state, "items"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("statistic")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Statistic may be null before the first load. The nullable casts on both save and
            // restore allow that.
            declaredField.set(target, HELPER.getParcelable<Parcelable>(state, "statistic"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("whiteListCount")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            declaredField.setInt(target, HELPER.getInt(state, "whiteListCount"))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun save(target: T, state: Bundle) {
        try {
            val declaredField = target.javaClass.getDeclaredField("blackListCount")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Writes the int under the same key that restore reads.
            HELPER.putInt(state, "blackListCount", declaredField.getInt(target))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("items")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // The unchecked cast is not checked at runtime. The Bundle itself needs Parcelable
            // elements when it is written.
            HELPER.putParcelableArrayList(state, "items", declaredField.get(target) as ArrayList<Parcelable>?)
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("statistic")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // A null statistic is stored as null under its key.
            HELPER.putParcelable(state, "statistic", declaredField.get(target) as Parcelable?)
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        try {
            val declaredField = SettingsPresenter::class.java.getDeclaredField("whiteListCount")
            val accessible = declaredField.isAccessible
            if (!accessible) {
                declaredField.isAccessible = true
            }
            // Still -1 if saved before the first load, so a restored presenter keeps the
            // not-loaded value.
            HELPER.putInt(state, "whiteListCount", declaredField.getInt(target))
            if (!accessible) {
                declaredField.isAccessible = false
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        /**
         * Nothing in this class adds to the map, so no custom bundler is used for any field.
         */
        private val BUNDLERS = HashMap<String, Bundler<*>>()
        /**
         * The helper is created once per class and shared by every instance's save and restore.
         */
        private val HELPER = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.main.settings.SettingsPresenter\$\$StateSaver", BUNDLERS)
    }
}
