/*
 * Inline, so no lambda object is created; message() is evaluated on every call, before Log.d.
 */
package com.dordezo.sdk.emaui.activity

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log

/** Debug log line of the sign-in activity; the message is built only when it is logged. */
internal inline fun logDebug(tag: String, message: () -> String) {
    Log.d(tag, message())
}
