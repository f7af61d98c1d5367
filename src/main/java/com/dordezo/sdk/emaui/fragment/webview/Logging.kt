/*
 * An extension on the tag, so a call reads as TAG.showLog(message).
 */
package com.dordezo.sdk.emaui.fragment.webview

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log

/** Debug log line under this string as the tag. */
internal fun String.showLog(message: String) {
    Log.d(this, message)
}
