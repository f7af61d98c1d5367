/*
 * Receives AppsFlyer attribution callbacks and only logs them through logd under the class's
 * simple name. Each entry of the app-open and conversion maps becomes one log line, a null map is
 * ignored, and both failure callbacks log their error message.
 */
package com.dordezo.dnsfirewall.app

import com.appsflyer.AppsFlyerConversionListener

internal class AttributionListener : AppsFlyerConversionListener {
    private val LOG_TAG = AttributionListener::class.java.simpleName

    override fun onAppOpenAttribution(map: Map<String, String>?) {
        if (map == null) return
        for (attrName in map.entries) {
            logd(LOG_TAG, "onAppOpen_attribute: " + attrName.key + " = " + attrName.value)
        }
    }

    override fun onConversionDataSuccess(map: Map<String, Any>?) {
        // Logs the callback itself before the null check, so a null map still leaves one line.
        logd(LOG_TAG, "onConversionDataSuccess")
        if (map == null) return
        for (attrName in map.entries) {
            logd(LOG_TAG, "conversion_attribute:  " + attrName.key + " = " + attrName.value)
        }

    }

    override fun onAttributionFailure(errorMessage: String?) {
        logd(LOG_TAG, "error onAttributionFailure :  " + errorMessage)
    }

    override fun onConversionDataFail(errorMessage: String?) {
        // Uses the same log text as onAttributionFailure.
        logd(LOG_TAG, "error onAttributionFailure :  " + errorMessage)
    }
}
