/*
 * Saves and restores the presenter's actionAfterEma field in a Bundle under the key
 * "actionAfterEma", reaching the private field through Java reflection and the android-state
 * InjectionHelper. save and restore mirror each other: each opens field access for the moment and
 * then puts the previous access flag back.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding.welcome

import android.os.Bundle

import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

import java.lang.reflect.Field

class `OnboardingWelcomePresenter$$StateSaver`<T : OnboardingWelcomePresenter> : Injector.Object<T>() {
    override fun save(target: T, state: Bundle) {
        val helper = HELPER
        try {
            // getDeclaredField looks only at the runtime class itself, so for a subclass instance
            // it throws NoSuchFieldException, which becomes a RuntimeException below.
            var f: Field? = target.javaClass.getDeclaredField("actionAfterEma")
            var accessible: Boolean? = f!!.isAccessible
            if (!accessible!!) {
                f.setAccessible(true)
            }
            // Stored boxed, so a null pending action comes back as null after the round trip.
            helper.putBoxedInt(state, "actionAfterEma", f!!.get(target) as Int?)
            if (!accessible) {
                f.setAccessible(false)
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    override fun restore(target: T, state: Bundle) {
        val helper = HELPER
        try {
            var f: Field? = target.javaClass.getDeclaredField("actionAfterEma")
            var accessible: Boolean? = f!!.isAccessible
            if (!accessible!!) {
                f.setAccessible(true)
            }
            f!!.set(target, helper.getBoxedInt(state, "actionAfterEma"))
            if (!accessible) {
                f.setAccessible(false)
            }
        } catch (e: Exception) {
            throw RuntimeException(e)
        }

    }

    companion object {
        private val HELPER: InjectionHelper
        private val BUNDLERS: HashMap<String?, Bundler<*>>

        /**
         * No custom bundlers are registered; the helper is keyed by this class's binary name.
         */
        init {
            BUNDLERS = HashMap<String?, Bundler<*>>()
            HELPER = InjectionHelper("com.dordezo.dnsfirewall.ui.screens.onboarding.welcome.OnboardingWelcomePresenter\$\$StateSaver", BUNDLERS)
        }
    }
}
