package component

import android.content.Context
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

    fun getAuthRepository(): KSAuthorizer = KSFacade.getInstance().authorizer

    @JvmStatic
    fun getSocialAuthDelegate(authType: Int, context: Context?): KSSocialAuthDelegate? {
        synchronized(delegates) {
            delegates[authType]?.let { return it }
            val delegate = createSocialDelegate(authType, context) ?: return null
            delegates[authType] = delegate
            return delegate
        }
    }

    /**
     * The delegate of each social type: Facebook's (FacebookSocialAuthDelegate over
     * FacebookLoginManager) and Google's (GoogleSocialAuthDelegate over GoogleAuthManager) are not
     * in the build yet, so no type has one and social sign-in is unavailable.
     */
    private fun createSocialDelegate(authType: Int, context: Context?): KSSocialAuthDelegate? = when (authType) {
        else -> null
    }
}
