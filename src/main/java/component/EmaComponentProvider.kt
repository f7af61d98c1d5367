/*
 * A process-wide object that hands out the authorizer. It lazily builds, caches and reuses one
 * social sign-in delegate per auth type, holding a lock on the cache map.
 */
package component

import android.content.Context
import app.facebook.FacebookLoginManager
import app.facebook.FacebookSocialAuthDelegate
import app.google.GoogleSocialAuthDelegate
import com.dordezo.sdk.emaui.utils.social.google.GoogleAuthManager
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSAuthorizer
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.auth.social.KSSocialAuthDelegate

/**
 * What the account screens take from outside: the account API's authorizer and the social sign-in
 * delegates (1 Facebook, 2 Google), one kept per type so that its last response outlives a screen.
 */
object EmaComponentProvider {

    private val delegates = HashMap<Int, KSSocialAuthDelegate>()

    fun getEmaComponent(context: Context): EmaComponentProvider = this

    /**
     * Fetched from the facade on every call, not cached here.
     */
    fun getAuthRepository(): KSAuthorizer = KSFacade.getInstance().authorizer

    @JvmStatic
    fun getSocialAuthDelegate(authType: Int, context: Context?): KSSocialAuthDelegate? {
        // The lock means concurrent first calls for one type build a single delegate; e.g. two
        // calls for type 2 both get the same Google delegate.
        synchronized(delegates) {
            delegates[authType]?.let { return it }
            // An unknown type returns null and is not cached, so each later call tries again.
            val delegate = createSocialDelegate(authType, context) ?: return null
            delegates[authType] = delegate
            return delegate
        }
    }

    /** The delegate of each social type: 1 Facebook, 2 Google; other types have none. */
    private fun createSocialDelegate(authType: Int, context: Context?): KSSocialAuthDelegate? = when (authType) {
        1 -> FacebookSocialAuthDelegate(FacebookLoginManager.getInstance())
        2 -> GoogleSocialAuthDelegate(GoogleAuthManager.getInstance())
        else -> null
    }
}
