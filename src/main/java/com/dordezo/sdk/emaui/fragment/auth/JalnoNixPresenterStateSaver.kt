/*
 * Saves and restores JalnoNixPresenter's private registrationType through a Bundle for the
 * evernote state library. The field is reached by reflection under its name, and the Bundle keys
 * go through InjectionHelper.
 */
package com.dordezo.sdk.emaui.fragment.auth

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.lang.RuntimeException
import java.util.HashMap

public class `JalnoNixPresenter$$StateSaver`<T : JalnoNixPresenter> : Injector.Object<T>() {

    override fun restore(target: T, state: Bundle?) {
        try {
            // getDeclaredField looks only at the runtime class, so a subclass target throws
            // NoSuchFieldException, which is rethrown as RuntimeException.
            val traversed = target.javaClass.getDeclaredField("registrationType")
            val accessible = traversed.isAccessible()
            if (!accessible) {
                // Access is opened only for this read or write, then returned to its earlier
                // setting.
                traversed.setAccessible(true)
            }
            traversed.setInt(target, HELPER.getInt(state, "registrationType"))
            if (!accessible) {
                traversed.setAccessible(false)
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    override fun save(target: T, state: Bundle) {
        try {
            val traversed = target.javaClass.getDeclaredField("registrationType")
            val accessible = traversed.isAccessible()
            if (!accessible) {
                traversed.setAccessible(true)
            }
            HELPER.putInt(state, "registrationType", traversed.getInt(target))
            if (!accessible) {
                traversed.setAccessible(false)
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    companion object {
        private val BUNDLERS: HashMap<String, Bundler<*>> = HashMap()

        /**
         * InjectionHelper builds the Bundle keys from this class name. BUNDLERS stays empty
         * because an Int needs no custom Bundler.
         */
        private val HELPER: InjectionHelper =
            InjectionHelper(
                "com.dordezo.sdk.emaui.fragment.auth.JalnoNixPresenter\$\$StateSaver",
                BUNDLERS
            )
    }
}
