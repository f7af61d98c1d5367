/*
 * Holds one Gson, built once and shared; Gson instances are thread-safe.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import com.google.gson.Gson

/** The rotator's shared Gson. */
object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
