/*
 * Cancels calls by tag; queued calls are cancelled first, then running ones.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import okhttp3.OkHttpClient

/** Cancels the client's queued and running calls whose request carries the given tag. */
object OkHttpTagUtils {
    @JvmStatic
    fun cancelTag(client: OkHttpClient, tag: String) {
        for (call in client.dispatcher.queuedCalls()) {
            // Kotlin == compares with equals, and a request without a tag has a null tag, so it
            // never matches.
            if (tag == call.request().tag()) call.cancel()
        }
        for (call in client.dispatcher.runningCalls()) {
            if (tag == call.request().tag()) call.cancel()
        }
    }
}
