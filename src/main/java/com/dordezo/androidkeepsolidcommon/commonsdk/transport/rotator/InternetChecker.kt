/*
 * Checks internet access in two stages. It resolves a fixed list of host names one at a time,
 * giving each lookup one second on its own executor thread. Only if one resolves does it send HEAD
 * requests to a fixed list of HTTPS URLs in parallel, reporting true when any returns 200. Each
 * combined result and its timestamp are saved through KSPreferencesManager, and a call within 2000
 * ms of the last saved check returns the saved result without probing. Callers get the shared
 * object from getInstance.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import androidx.annotation.Keep

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager

import java.io.IOException
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import javax.net.ssl.HttpsURLConnection

class InternetChecker private constructor() {

    private val tag = InternetChecker::class.java.simpleName

    /**
     * One resolvable host is enough to go on to probe every entry of urls; the two arrays are not
     * paired by index.
     */
    private val hosts = arrayOf("www.apple.com", "login.live.com", "www.baidu.com", "www.qq.com")
    private val urls = arrayOf("https://www.apple.com", "https://login.live.com", "https://www.baidu.com", "https://www.qq.com")

    // Resolves a host name and returns true if successful
    private fun isHostResolvable(host: String): Boolean {
        var addr: InetAddress? = null

        try {
            // If the lookup takes longer than 1000 ms, get throws TimeoutException and addr stays
            // null.
            val future = Executors.newSingleThreadExecutor().submit(Callable { resolveAddress(host) })
            addr = future.get(1000, TimeUnit.MILLISECONDS)
            future.cancel(true)
        } catch (e1: InterruptedException) {
            // treated as not resolvable
        } catch (e1: ExecutionException) {
            // treated as not resolvable
        } catch (e1: TimeoutException) {
            // treated as not resolvable
        }

        // A null addr covers every failure path: unknown host, timeout, interruption or an
        // exception thrown inside the lookup.
        return addr != null && addr.toString() != ""
    }

    // try to create number of requests for 'urls' and return if any of them true
    private fun isAnyUrlReachable(urls: List<String>): Boolean {
        val futures: MutableList<Future<Boolean>> = ArrayList()
        // With five threads, all four URLs are probed at the same time.
        val factory = Executors.newFixedThreadPool(5)

        for (url in urls) {
            futures.add(factory.submit(Callable { isUrlReachable(url) }))
        }

        val totalCount = futures.size

        var result = false
        // Polls the futures in a loop with no sleep. It stops as soon as a finished future returns
        // true. It also stops once every future is done and the last result read is false. While
        // any probe is still running and none has returned true, it keeps polling.
        while (!result) {
            var doneCount = 0
            val iterator = futures.iterator()

            while (iterator.hasNext()) {
                val runningFuture = iterator.next()
                if (runningFuture.isDone) {
                    doneCount += 1
                    result = runningFuture.get()

                    if (result)
                        break
                }
            }

            if (doneCount == totalCount && result == false)
                break
        }

        // Interrupts probes still running once one URL has answered 200.
        factory.shutdownNow()

        return result
    }

    fun isInternetAvailable():Boolean{
        val delay = 2000
        // Time since the last saved check; the default of 0 makes the first call always probe.
        val lastCheckTime = System.currentTimeMillis() - KSPreferencesManager.getInstance().getLongPreference("PREF_LAST_INET_CHECK_TIME", 0)
        if (lastCheckTime < delay)
            return KSPreferencesManager.getInstance().getBooleanPreference("PREF_LAST_INET_CHECK_RESULT")

        // find stops at the first host that resolves, so the worst case is about four sequential
        // one-second lookups.
        val hostsAvailable = hosts.find { isHostResolvable(it) } != null
        val urlsAvailable = if (hostsAvailable) isAnyUrlReachable(urls.toList()) else false

        val result = hostsAvailable && urlsAvailable
        // The time is saved after probing, so a slow check still starts a fresh 2000 ms window.
        KSPreferencesManager.getInstance().saveLongPreference("PREF_LAST_INET_CHECK_TIME", System.currentTimeMillis())
        KSPreferencesManager.getInstance().saveBooleanPreference("PREF_LAST_INET_CHECK_RESULT", result)
        return result
    }

    // Pings a Url. Returns true if a successful response code is received
    private fun isUrlReachable(Url: String): Boolean {
        // Sets a JVM-wide system property, which turns off HTTP keep-alive for the whole process.
        System.setProperty("http.keepAlive", "false");
        var result = false

        var con: HttpsURLConnection? = null

        try {
            con = URL(Url).openConnection() as HttpsURLConnection
            con.setRequestMethod("HEAD")
            // Only the connect timeout is set, at 20 seconds.
            con.setConnectTimeout(1000 * 20)
            // Only exactly 200 counts; any other status, such as 204 or 404, leaves result false.
            result = con.responseCode == 200
            con.getInputStream().close()

        } catch (ex: MalformedURLException) {
            ex.printStackTrace()
        } catch (e: IOException) {
            // an unreachable url counts as a failed probe
        }finally {
            con?.disconnect()
        }

        return result
    }

    @Keep
    companion object {
        private val instanceLock = Any()
        private val classLock = Any()
        private var instance : InternetChecker? = InternetChecker()

        fun getInstance(): InternetChecker {
            synchronized(instanceLock) {
                if(instance == null)
                    instance = InternetChecker()
            }

            return instance!!
        }

        /**
         * An UnknownHostException yields null; other exceptions reach the caller's Future as
         * ExecutionException.
         */
        private fun resolveAddress(addressToCheck: String): InetAddress? {
            var addr: InetAddress? = null

            try {
                addr = InetAddress.getByName(addressToCheck)
            } catch (e: UnknownHostException) {
                // the host could not be resolved
            }
            return addr
        }
    }
}
