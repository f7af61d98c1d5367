/*
 * Forwards each call unchanged to Android's Log.d.
 */
package com.dordezo.dnsfirewall.app

import android.util.Log

/** Debug log line of the application class and its AppsFlyer listener. */
internal fun logd(tag: String, message: String) {
    Log.d(tag, message)
}
