/*
 * Runs one blocking check of a base URL, returning the URL on HTTP 200 and throwing IOException
 * otherwise.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.Callable
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Checks that an API base URL answers (HTTP 200 on its versioned root); the call carries the tag
 * so the rotator can cancel the checks it no longer needs.
 */
class UrlCheckTask(
    private val client: OkHttpClient,
    private val url: String,
    private val apiVersion: String,
    private val tag: String
) : Callable<UrlCheckTask.Result> {

    /**
     * Carries the URL as given, without the version suffix.
     */
    class Result(val url: String)

    override fun call(): Result {
        val checkUrl = if (url.endsWith(apiVersion)) url else url + apiVersion
        val request = Request.Builder().url(checkUrl).tag(tag).build()
        client.newCall(request).execute().use { response ->
            if (response.code != HttpURLConnection.HTTP_OK) throw IOException("$checkUrl answered ${response.code}")
        }
        return Result(url)
    }
}
