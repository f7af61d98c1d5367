/*
 * reset switches the SDK's preferences manager to synchronous commits; @JvmStatic lets Java
 * callers invoke it as PreferencesManager.reset().
 */
package helpers

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager

/**
 * The account screens' hold on the SDK preferences: reset() puts KSPreferencesManager back to its
 * starting state (synchronous commits), so each sign-in run writes its keys before it goes on.
 */
object PreferencesManager {

    @JvmStatic
    fun reset() {
        KSPreferencesManager.getInstance().setMode(KSPreferencesManager.CommitMode.SYNC)
    }
}
