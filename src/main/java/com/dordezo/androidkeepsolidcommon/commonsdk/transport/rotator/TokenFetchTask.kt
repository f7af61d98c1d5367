/*
 * Fetches one host's token text with a blocking call and returns it, or throws IOException.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import java.io.IOException
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads an encrypted node token (Base64 text) from one host; fails when the host gives none. */
class TokenFetchTask(private val client: OkHttpClient, private val host: String) : Callable<String> {
    override fun call(): String {
        val url = if (host.startsWith("http")) host else "https://$host"
        // use closes the response even when the check below throws.
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body?.string()?.trim()
            // A body that is only whitespace is empty after trim and counts as no token.
            if (!response.isSuccessful || body.isNullOrEmpty()) throw IOException("No token from $host")
            return body
        }
    }
}
