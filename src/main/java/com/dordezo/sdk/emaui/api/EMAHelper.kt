/*
 * EMAHelper is the static entry point for host apps. It reads support data from broadcast intents,
 * builds broadcast action names from the app package, creates the guest and XAuth login helpers
 * and EmaIntentBuilder, logs the user out and decodes results. getResult accepts only the request
 * code that EmaIntentBuilder.startEma uses.
 */
package com.dordezo.sdk.emaui.api

import android.content.Context
import android.content.Intent
import app.ema.EmaPreferences
import component.EmaComponentProvider
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log
import com.dordezo.sdk.emaui.model.EMAResult
import com.dordezo.sdk.emaui.model.EMASupportData
import com.dordezo.sdk.emaui.utils.EMAConstants

object EMAHelper {

    private val LOG_TAG: String = EMAHelper::class.java.simpleName

    /**
     * Returns null when the intent carries no "broadcast_support_data" extra.
     */
    fun getContactSupportDataFromIntent(intent: Intent): EMASupportData? {
        return if (intent.hasExtra("broadcast_support_data")) {
            intent.getParcelableExtra("broadcast_support_data")
        } else {
            null
        }
    }

    /**
     *
     *@param context - Context
     *@return String
     */
    fun getSupportBroadcastAction(context: Context) =
        context.applicationContext.packageName + ".OpenSupportScreen"

    /**
     *
     *@param context - Context
     *@return String
     */
    fun getAppsBroadcastAction(context: Context) =
        context.applicationContext.packageName + ".OpenAppsScreen"

    /**
     *
     * @param domain String
     */
    fun getGuestLoginHelper(domain: String): EMAGuestLoginHelper {
        // The domain is saved as a side effect before the helper is returned, so it is stored even
        // if the helper is never used.
        EmaPreferences.saveCompanyDomain(domain)
        return EMAGuestLoginHelper()
    }

    fun getXAuthLoginHelper(): EMAXAuthLoginHelper {
        return EMAXAuthLoginHelper()
    }

    /**
     *
     * @param applicationContext Context
     */
    fun logout(applicationContext: Context?) {
        // The auth delegate is removed from the request transport before any sign-out step.
        KSFacade.getInstance().getRequestTransport().setAuthDelegate(null)
        // Each sign-out step sits in its own try block, so a failing step is logged and the later
        // steps still run.
        try {
            EmaComponentProvider.getSocialAuthDelegate(1, applicationContext)
                    ?.logout()
        } catch (e: Exception) {
            Log.logException(LOG_TAG, e)
        }
        try {
            EmaComponentProvider.getSocialAuthDelegate(2, applicationContext)
                    ?.logout()
        } catch (e: Exception) {
            Log.logException(LOG_TAG, e)
        }
        try {
            KSFacade.getInstance().getAuthorizer().logOut()
        } catch (e: Exception) {
            Log.logException(LOG_TAG, e)
        }
        // These preference writes always run, even when every step above threw, and they mark the
        // user as changed.
        EmaPreferences.saveLastLoginUnconfirmed(false)
        EmaPreferences.saveLoggedInAsGuest(false)
        EmaPreferences.saveUserChanged(true)
    }

    fun getIntentBuilder() = EmaIntentBuilder()

    /**
     * Only EMA_ACTIVITY_RESULT_CODE, the request code startEma uses, is recognised; other codes or null data give
     * null, and resultCode is ignored.
     */
    fun getResult(requestCode: Int, resultCode: Int, data: Intent?): EMAResult? {
        // With data present and requestCode EMA_ACTIVITY_RESULT_CODE, the parcelable is read from
        // "ema_auth_result". Any other code falls through to null.
        if (data != null) {
            when (requestCode) {
                EMAConstants.EMA_ACTIVITY_RESULT_CODE -> {
                    return data.getParcelableExtra("ema_auth_result")
                }
            }
        }
        return null
    }
}
