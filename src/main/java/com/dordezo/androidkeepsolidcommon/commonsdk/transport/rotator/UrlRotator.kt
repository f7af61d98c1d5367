/*
 * Finds a reachable base URL for each enabled API kind and stores it in preferences. Candidate
 * nodes are decrypted from an AES-encrypted Base64 token and turned into URLs. The token is a
 * stored or built-in one first, and a freshly fetched one on retry; any token handed to addToken
 * is put in front. All URLs of one kind are probed in parallel, and the first probe that succeeds
 * wins while the rest are cancelled. The singleton gathers API kinds from every getInstance call
 * and runs its checks one at a time. Results are merged with earlier stored ones and read back
 * through getCurrentUrls, which can fill gaps with built-in defaults.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator

import android.util.Base64
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities.UrlRotatorResult
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import org.json.JSONException

/**
 * Process-wide singleton reached only through getInstance. Its state is the growing set of API
 * kinds plus three thread pools shared by every check.
 */
class UrlRotator private constructor() {
    @Keep
    enum class ROTATOR_API_TYPE {
        DEFAULT, LITE, FIREWALL
    }

    private val LOG_TAG = UrlRotator::class.java.simpleName
    /**
     * Union of every set ever passed to getInstance. Types are only added, never removed, so a
     * type enabled once is probed by every later check.
     */
    private val apiTypes = HashSet<ROTATOR_API_TYPE>()
    /**
     * Races the token downloads in getToken. With four threads, at most four hosts are queried at
     * once and the others wait in the queue.
     */
    private val getTokenExecutor = Executors.newFixedThreadPool(GET_TOKEN_THREAD_COUNT)

    // Использовать разные пулы потоков для проверки дефолтных и заэнкриптованых в токене урлов, чтобы могли работать разные задачи
    private var apiAvailableCheckExecutor = Executors.newFixedThreadPool(API_AVAILABLE_THREAD_COUNT)
    /**
     * Five threads match the five default URLs that checkDefaultUrls can submit, so all of them
     * start at once instead of queuing.
     */
    private var defaultApiAvailableCheckExecutor = Executors.newFixedThreadPool(5)

    /**
     * Only adds to the set, so calling getInstance with a smaller set never narrows what is
     * probed.
     */
    private fun addApiTypes(apiType: Set<ROTATOR_API_TYPE>) {
        apiTypes.addAll(apiType)
    }

    @Keep
    companion object {
        /**
         * Caps how many node probes run at the same time in apiAvailableCheck. Probes beyond
         * thirty wait in the executor queue.
         */
        private const val API_AVAILABLE_THREAD_COUNT = 30
        /**
         * apiAvailableCheck uses these same strings as request tags, so a whole kind of probe can
         * be cancelled by tag.
         */
        const val OKHTTP_TAG_API_VP = "OKHTTP_TAG_API_VP"
        const val OKHTTP_TAG_AUTH_SX = "OKHTTP_TAG_AUTH_SX"
        const val OKHTTP_TAG_API_SX = "OKHTTP_TAG_API_SX"
        const val OKHTTP_TAG_API_LITE = "OKHTTP_TAG_API_LITE"
        const val OKHTTP_TAG_API_FIREWALL = "OKHTTP_TAG_API_FIREWALL"
        /**
         * The same flag is used to decode the token, the IV and the key in decryptToken.
         */
        private const val BASE64_FLAGS = Base64.NO_WRAP
        private const val GET_TOKEN_THREAD_COUNT = 4
        /**
         * apiAvailableCheck logs progress on one poll out of every ten. With 100 ms sleeps, that
         * is about one log line per second.
         */
        private const val FIND_API_AVAILABLE_CHECK_RESULT_LOGS_COUNTER = 10
        private const val API_VERSION = "/api/v1"
        /**
         * The prefix goes in front of the host name of every default and node URL. In dev mode a
         * subdomain "x" becomes "dev-x".
         */
        private val API_DEV = if (SXDevAppInfoManager.isDevApi()) {
            "dev-"
        } else {
            ""
        }
        /**
         * Built-in fallbacks for each kind. They are probed first when includeDefaultUrls is set,
         * and getCurrentUrls returns them for kinds with nothing stored. The LITE default has no
         * version path.
         */
        private val DEFAULT_API_VP = "https://" + API_DEV + "api.primary-service.example" + API_VERSION
        private val DEFAULT_AUTH_SX = "https://" + API_DEV + "auth.secondary-service.example" + API_VERSION
        private val DEFAULT_API_SX = "https://" + API_DEV + "api.secondary-service.example" + API_VERSION
        private val DEFAULT_API_LITE = "https://" + API_DEV + "lite-api.primary-service.example"
        private val DEFAULT_API_FIREWALL = "https://" + API_DEV + "fw-api.primary-service.example" + API_VERSION

        /**
         * Preference key for the merged result, stored as JSON. saveUrls writes it; getCurrentUrls
         * and verifyUrlRotatorResult read it.
         */
        private const val URL_ROTATOR_VALUE = "URL_ROTATOR_RESULTS"
        private val DEFAULT_TIMEOUT = 30L
        /**
         * syncObject guards creation of the singleton, and verifySyncObject guards the
         * read-merge-write of the stored result.
         */
        private val syncObject = Any()
        private val verifySyncObject = Any()
        /**
         * Created eagerly, so getInstance normally only adds API types to this existing object.
         */
        private var instance: UrlRotator? = UrlRotator()
        /**
         * A pool of zero idle connections with a one-nanosecond keep-alive means no connection is
         * reused, so every probe opens a fresh connection. The cache is disabled and all three
         * timeouts are thirty seconds.
         */
        private val httpClient: OkHttpClient = OkHttpClient.Builder()
            .connectionPool(ConnectionPool(0, 1, TimeUnit.NANOSECONDS))
            .cache(null).readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .build()
        /**
         * Stores a token under the key that getDownloadedToken reads. On the next check, the nodes
         * in this token are placed ahead of those in the main token. The token is written to the
         * log in full.
         */
        fun addToken(token: String) {
            Log.i(UrlRotator::class.java.simpleName, "Token saved: $token")
            KSPreferencesManager.getInstance()
                .savePreference("PREF_DOWN_TOKEN_B64", token)
        }

        /**
         * Adds the given types to the shared instance under syncObject and returns it. The result
         * is the same object for every caller, whatever set they pass.
         */
        fun getInstance(apiTypes: Set<ROTATOR_API_TYPE>): UrlRotator {
            synchronized(syncObject) {
                if (null == instance)
                    instance = UrlRotator()
                instance!!.addApiTypes(apiTypes)
            }
            return instance!!
        }
    }

    /**
     * Probes only the built-in default URLs for the enabled kinds and blocks until every probe has
     * finished. The found URLs are discarded and nothing is saved. It is synchronized on the
     * instance, so it never overlaps with check. InterruptedException comes from the polling
     * sleep.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun checkDefaultUrls() {
        // Each list holds at most one future, or none when its type is not enabled, so the polling
        // loop skips it.
        var apiVpFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) mutableListOf(
                defaultApiAvailableCheckExecutor.submit(
                    UrlCheckTask(
                        httpClient,
                        DEFAULT_API_VP,
                        API_VERSION,
                        "DEFAULT_apiVp"
                    )
                )
            ) else mutableListOf()
        var authSxFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) mutableListOf(
                defaultApiAvailableCheckExecutor.submit(
                    UrlCheckTask(
                        httpClient,
                        DEFAULT_AUTH_SX,
                        API_VERSION,
                        "DEFAULT_authSx"
                    )
                )
            ) else mutableListOf()
        var apiSxFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) mutableListOf(
                defaultApiAvailableCheckExecutor.submit(
                    UrlCheckTask(
                        httpClient,
                        DEFAULT_API_SX,
                        API_VERSION,
                        "DEFAULT_apiSx"
                    )
                )
            ) else mutableListOf()
        var apiLiteFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) mutableListOf(
                defaultApiAvailableCheckExecutor.submit(
                    UrlCheckTask(
                        httpClient,
                        DEFAULT_API_LITE,
                        API_VERSION,
                        "DEFAULT_apiLite"
                    )
                )
            ) else mutableListOf()
        var apiFirewallFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) mutableListOf(
                defaultApiAvailableCheckExecutor.submit(
                    UrlCheckTask(
                        httpClient,
                        DEFAULT_API_FIREWALL,
                        API_VERSION,
                        "DEFAULT_apiFirewall"
                    )
                )
            ) else mutableListOf()

        // Опрашиваем проверки дефолтных урлов, пока все они не завершатся
        while (true) {
            // Polls every 100 ms instead of blocking on a single future, so whichever probe
            // finishes first is seen first.
            Thread.sleep(100)
            if (apiVpFutures.isNotEmpty())
                // When a URL is found, findApiAvailableCheckResult clears the list; when a probe
                // fails, it removes that future. Either way the list empties once its probe
                // finishes. Results are ignored here.
                findApiAvailableCheckResult(apiVpFutures, "DEFAULT_apiVp")
            if (authSxFutures.isNotEmpty())
                findApiAvailableCheckResult(authSxFutures, "DEFAULT_authSx")
            if (apiSxFutures.isNotEmpty())
                findApiAvailableCheckResult(apiSxFutures, "DEFAULT_apiSx")

            if (apiLiteFutures.isNotEmpty())
                findApiAvailableCheckResult(apiLiteFutures, "DEFAULT_apiLite")

            if (apiFirewallFutures.isNotEmpty())
                findApiAvailableCheckResult(apiFirewallFutures, "DEFAULT_apiFirewall")

            // The loop exits only after every kind has either produced a URL or failed.
            if (apiVpFutures.isEmpty() && authSxFutures.isEmpty() && apiSxFutures.isEmpty()
                && apiLiteFutures.isEmpty() && apiFirewallFutures.isEmpty()
            )
                break
        }
    }

    /**
     * The public entry always starts in default-token mode. That mode uses the saved or built-in
     * token and falls back to a network fetch only if the resulting URLs do not validate.
     */
    fun check(includeDefaultUrls: Boolean = true): Boolean {
        return check(includeDefaultUrls, true)
    }

    /*
    * Получает токен, расшифровывает и парсит ноды, затем проверяет доступность урлов
    * */
    @Synchronized
    private fun check(includeDefaultUrls: Boolean, useDefaultToken: Boolean): Boolean {
        Log.i(
            LOG_TAG,
            "check START includeDefaultUrls=" + includeDefaultUrls + " apiType=" + apiTypes + " useDefaultToken=" + useDefaultToken
        )
        // In default mode this is the saved or built-in token; in fetch mode it is the first token
        // that any host returned.
        val token = getToken(useDefaultToken)
        // An extra token given to addToken. It is read here in both modes.
        var downloadedToken = getDownloadedToken()
        // getToken starts from exactly this built-in value and returns it unchanged when no host
        // fetch succeeds. In fetch mode, equality therefore means every host failed, and the check
        // gives up.
        if (!useDefaultToken && token == "kn/Mvy+1FNJgUWp7J+Xl2RQEJT1zMDOQH3ZzNe43KffVzjsuADlAfY7yVr3PMK69TRNHAdlhXSUL1zQcFbBSOR3vdolPIcBMQSVttzaZ0nEmLQ3NiL43lIZW4CpqTHJY6lhoCLZXJ0cs1O2FbsSWFx+GBoomOGOqoYCYqDYPyTLUOj0mG3ZDzys+YQ5ty+p9uztmHhG9usAaHAeaw8Q1INVpfymUrlH7cTMD3WNglKMg5zdx0iBhY6J+wc/8VD07hrjndQNnVwWli6c4we6LvAmj36Ruzerh+SsirB3LAP4zAfi+swCjI2o6U1VJZQvMv3ezB2Qw9ZlJioBp3I9HimuVAKX5yE5Eqbay0BP7KMHjH8fm5Kgj6uJ9cNy+Cd5UM0zsEiqjtWfNyEZcOCJXZht9ZMZ+ELE689kUjnTSp658OBbcLwHjUPpKVcgy749J2Jvyqr4N2tCtur7NYaAbv85kP6rUtGVh7Gx+Tjr7vXBVzc5kxsg+QdY6/b2ljOZYWHHRg1NGSdPK8UTRwcIzTC7L6MhlyaIQ2LQyVtp0H0Eps/5pfspzGFisagT5ah0rH/OzZJqHzuTSsmzxfhK/yhLrN7hFHjGBMF/V8N9VmgYf96ioMoV4kusCH8KC3PImQ2EVXBiO38Srh3iWH+C/yO8tMn90PXLcb1d8QoYAIDicAH5rvMBaUlGQZvaY6U/pQCrPdaWfXtI/7RHeZ6WW4bl24QT+aQ/kxLmCMpXLufXEDeHxK/q09d2QUOxOCzG39kTtJg0tj5OThq1QPtB5BKX5dkXWGBInesW1nC21iIBweZPujXgeQJBTnfxHkWUtSNju3T5m+FJuwGFdD5jgzLMTEEihDIhSLUr8Fa58kCFRQgzSYIEtRxEvDuO6RGKN6OrVi/8uxZzWoJKY0XfWxRgRSGFS4a79iA+//NrTc7uZblJDHSgl4K6YICgK/arRjT0/Drm/gWZ+h5Zx+2KbyQpE7l7D1RzMtmry3SVQ96WnRcl8A1pAv9J501zCLUPIy4+nRybQTc6NaDtFH9t+NIpVCCJgPBdcrOkP6i/tPX1D3a7hkd34AKZoJuwCNscXT01GIwobmSz2P8+PoOjPgyQLL1MR5czmfaDJ32mWPm1eizcKEJa/7oBJKGSXvRNpxd469Bz9jdnfmrWDVBOO+E05bkisJoSm56CeJW9mTR0bLGG+BCtDFOlqNzaWkxKt/xxEBxawi1piTn3QyZ5HUR/k6Y2W7qCto4PFi3TOkgYt0SUSLsP4pfsoRVWDTGeC/00dLfPR3mNa71/FYA4Qv6X4I2UloagAmAdE4Vr0Hz97vek3/KQjhHZMB4p1Srv/uCUKoliK+qL40yAfZZjHJ9l81Df3O2B9FoodSrMEu/+du/WJHHHRUvJZFXUzq21wUxrOedrTYJqQRN/a0JboqSnsuUa5BAtmCP3jzbjxQPJmY7cz4sfdBLLLz93hO3kddryul+tPCTrkauhtoZZAxpmdoK2HpeMipfmfI4aon8qh4a513k47HuBhwLIjB4ttyOmfaOtStSfyg0bvyL/GKZYKy08ZB3YIIjSeySxUrTgPPS7f2lKF/V/0AIHiGyNCS/9Q36g9ogu+TrHYmG0OpuuUqD+X4tDnH8WGz6z1G+39Z28t2E1onFOit+rzsJSDcudXY+x9FMLoHzjTBjf0KubVjyaSXhRSBcjzZN9oBV63J+sgr3ZcPCbywrUmSUvO6EGjsthXXseTPkWQ/hUodtjUyexr1z0KIjqAuknp2+RrylWN7YfPGy4N1A6uZuBqHET0GCyRk9cN0OdlcoNf9/vVnj7o6XqltkTffQdLJEhT0tFun2ZLVEwp+IrT4dpvEpFaIsNQ10mA1o707wd5sviDAzmbKzztM3/p7xodwxsPWfNGEMefQH1A0DEwuzv7XZ/3Tcmr2XmWI0J6K3wtvTfo44Iajhyqklxe1/kGR1eKFwYfL8nGSUL935kpyQyFERwe15mop7VgyIgD0K+MAfu54N0shzvC835lqRuVkyiiF75iGLqmfv4M/stfy/SjF6uZE0thSf7Lm7UNaITVb1oPTWC26w/nzEzCM/3CQbYHpRzinrPNhuXeq5vEj5E9zInWMDZ7Kprt7duwjixVs0JSZn5iFl6fxcMq9GPRvogRZYsggU957DarWDBbtdVMzDffqC78ArgqmHZvgc6Ea9xlmTmy/Kd8AmRpMsjkbKPVLoo8TMC3lHsyzl1mNPFP/k47WQa+HaehfGbk7wsqyFYrEtQPCYTzPpN4hRKaKWrMG6i/SzcWjOb2nC2aJ7WuYUkv9dN545D9MQy2YErwV7/hBUcZ4UPCAcHVC8af6AatBAPxMbasIyBUPdhjnhuvPmM9+RQR333wZR+5dyS0uZkGs2HYgtBN6h17FIjvLcCaAcbjsNC/AO3VU4Xm6LyDacPRVrnJlF/HZcN62MW9XgiXtWkbvKnvlE6/NRYWGbfjNs5tGrfYOTvqpxfM/zqv74LypZz2ts9wcWar0+d9wlD9JipDUWOYzVMqfV3n2LbngUyaksPemUx06iJ62k+b9PYugcHh6Z3Ju0EqADN41BDGF3XkUgVpa2C41hQC8LmAoIMfpm44WgIoag1GOZJj8kWoMOp0iIO8YYW99kthxRwRs+KbQWfGfnG6tvFbtM7Uar2FUs83I3Ib+P4ij8LhgW8aBGYJcByLnpJt9Xq+TUsxWDlh6cAKAdcJL6ybQiNy56XjbGTMt/RbN6vK66NRPtSNWXJSvTtDOBOW9L5JxmbhAvT5RIlqTbmKPK9GecEiAJiBdmCvL8Y00vVfFMfiJMJ1SNyEajCb1NJW4ykjI483RFmiRtB7QhKUa+P+jmkPC2nMKK7zRWoIIjt+H6wATlzbMWzS9GQHQBo2sJZ9Rz+9e7eI2RsdSv/MNnM4eJ0EAuuFp4iuZ9fKPa0xeGbCUm+KinDCu98S7hW+89P+3Odz+VHpU+kLpnrfazXpuOph4SpMFU4japjs8N0vRovRIhVA8fFdPYN0tgdf/04z6oMtnZf7gNcz+bwDm4WChMT5RyJK3YYIpP7kq4ugOSjbeO5jrvhN/xByWAjLv+U5YXBdrXxWbyTqk2Byx2tKs95lK1zEcxnVQhcJWX3q+MAd0mCwR5m4X9Q9bPpdsbbtqb2w9KJF3d2Q/9IBzrgvpyPShfVIVcLA0C5as1/QiX9DL5aNUCoH43h8JsY6g8Pi1b5kwhmqNiN0Ea+5Z3Uvoh/dw21y8MstGvrlmoz/kVeBfJ2ap5PFAjD8DFFd5iy/4cjEr2h4MXOms+iay/twe/bbH5cVUXCjU3Q1NBDJi67QoenEXr1U606pbM08EBiUnDJU3D6nuELYFLmtIvazlw059StEZnDoxv4aRTWnPRUd3mJGETqZc1rorDcW9Svr8WQkmS2u6NE14Cmgt/Q0ByfEVOaYS1sUHqEk28/1yOfg2L3StCazeHcfjPYPD35Z+2tude/bmw7ELNcTctYFVl46Dt/+50l4stNA1CXHU0WOorpFFowPF9uhhs8mRGXPvQFtILvqYvsJNJzuZE57i2ELP+KYqwf8a67NhvEy6Q/ivy8qWUWP9yxjxmirg0tXNYNb1wz0g62wzzNwuEpPxOAhJPiUnSM2Uny0YoejBT0GbYPNfqZAsAo7VlGp4X/ap4EZq1QJLfSCvEdzVVirZ8ZjMd4+AEul//l2qluBdrSgya7JEqFlskvPuQ/FazcmH2Yr00Qihl67tt3RHgdQZQkAjz86vst99X7+x8nl9tfEgRYVm0PZzWU+ILYMTOnGHX7ogMlN15DzML9D4AsHOzCavbky5l7QEfT1AtgkJDZ20uq0Eld00CbMQjoMOHyCRDmVoag4Ai5ZU8ooWrR8Q4+PVBIrdgdb0G6/rL7oaakB2QHc5YXQ01ejgLWGuNQnxS5ouwi4u5l6/zM8c4UhwTknMtGeuRfV52g1eNrWp4rHOm2skO4sPI2PGnni1xWjKGxipDjQr8EQeKdV++yeye4qMaRZNRE/hegsML6WnhAvakaWXE07xWzxz6ZJBZNdgpmK0tSGWMDTGZgsOiQEIgZN//w96fkUayZ/I24YQlP/4Hai2bKB5e91DYMeR8wAyrYUVmUW46Y37z9U2+M7qst4bC+vpi1tiG9qnZ3Ib2p35bubRWoI093SVd9ExOb+tYDqp7L/681ULQ27Sutw6DXcpuSKULHsKtaxfk7hmnInfko+S7BghaLEGKTDgoIyMO3PdWIR6YA3b/qvlK+bhgeJAtm6WrtSfgiwqOqXD/ecjNtsfadbknoatDVu9KM6lY+EkrxFvc+VivdbxkFqe0X6YRIdXfRN9xZo9EvmNCMQXBsaNSAUgDTTnhJUPO5uWbPwKLXCtCi8Fvk1JGl2MIfUQCzh6en2PpCKvWejrzkx") {
            Log.e(LOG_TAG, "Failed to get token. All resources are unavailable.")
            return false
        }
        val nodesEncrypted = token
        // Base64 and cipher failures are not caught here and reach the caller of check.
        val nodesJsonString = decryptToken(nodesEncrypted)

        // парсим ноды: джейсон -> гсон
        val type = object : TypeToken<List<RotatorNode>>() {}.type
        // The list must be mutable because downloaded nodes are inserted at its front below.
        var nodes: MutableList<RotatorNode> =
            GsonUtil.getGson().fromJson(nodesJsonString, type)

        if (!downloadedToken.isNullOrEmpty()) {
            val nodesEncryptedDownloaded = downloadedToken
            val nodesJsonStringDownloaded = decryptToken(nodesEncryptedDownloaded)
            val typeDownloaded = object : TypeToken<List<RotatorNode>>() {}.type
            val nodesDownloaded: List<RotatorNode> =
                GsonUtil.getGson().fromJson(nodesJsonStringDownloaded, typeDownloaded)
            Log.i(LOG_TAG, "Downloaded nodes=$nodesDownloaded")
            // Putting downloaded nodes first places their URLs earlier in every probe list.
            // Example: downloaded [D1] and token [T1, T2] give [D1, T1, T2]. If D1 and T1 finish
            // in the same poll, D1 wins.
            nodes.addAll(0, nodesDownloaded)
        }

        // Only a token fetched from the network is saved. Later default-mode checks then prefer it
        // over the built-in one.
        if (!useDefaultToken) {
            KSPreferencesManager.getInstance().savePreference(
                "PREF_DEFAULT_TOKEN", token
            )
        }
        Log.i(LOG_TAG, "nodes=$nodes")
        // apiAvailableCheck blocks until every enabled kind has a URL or has run out of
        // candidates. Only then is the result verified and merged.
        return verifyUrlRotatorResult(includeDefaultUrls, useDefaultToken, apiAvailableCheck(includeDefaultUrls, nodes))
    }

    /**
     * Decodes the IV, the key and the token with the same Base64 flags. It then decrypts the token
     * with AES in CBC mode with PKCS7 padding and returns the plaintext as a UTF-8 string, which
     * the caller parses as a JSON list of RotatorNode. A wrong key or corrupt data makes doFinal
     * throw.
     */
    private fun decryptToken(token: String): String {
        val ivBytes = Base64.decode("Y36CIDMgKkTCcSHRwd6rMg==", BASE64_FLAGS)
        val encryptedData = Base64.decode(token, BASE64_FLAGS)
        val secretKeyBytes = Base64.decode("ZXIbZ+c91C2ydjMHbqaldaq39vN9R5tbzv4lCYG7+lo=", BASE64_FLAGS)
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val key = SecretKeySpec(secretKeyBytes, "AES")
        val iv = IvParameterSpec(ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, key, iv)
        val result = String(cipher.doFinal(encryptedData), Charsets.UTF_8)
        // The whole decrypted node list goes to the verbose log.
        Log.v(LOG_TAG, "decryptToken result=$result")
        return result
    }

    /**
     * Default mode never touches the network: it returns the saved token, or the built-in one when
     * none is saved. Fetch mode races one TokenFetchTask per host and keeps the built-in value
     * when all of them fail.
     */
    private fun getToken(useDefaultToken: Boolean): String {
        // токены закодированы в Base64 с флагом Base64.NO_WRAP

        Log.i(LOG_TAG, "getToken START useDefaultToken=" + useDefaultToken)

        // The built-in encrypted token, used as the fallback in both modes. check compares against
        // this same literal to detect a failed fetch.
        var nodesEncrypted: String = "kn/Mvy+1FNJgUWp7J+Xl2RQEJT1zMDOQH3ZzNe43KffVzjsuADlAfY7yVr3PMK69TRNHAdlhXSUL1zQcFbBSOR3vdolPIcBMQSVttzaZ0nEmLQ3NiL43lIZW4CpqTHJY6lhoCLZXJ0cs1O2FbsSWFx+GBoomOGOqoYCYqDYPyTLUOj0mG3ZDzys+YQ5ty+p9uztmHhG9usAaHAeaw8Q1INVpfymUrlH7cTMD3WNglKMg5zdx0iBhY6J+wc/8VD07hrjndQNnVwWli6c4we6LvAmj36Ruzerh+SsirB3LAP4zAfi+swCjI2o6U1VJZQvMv3ezB2Qw9ZlJioBp3I9HimuVAKX5yE5Eqbay0BP7KMHjH8fm5Kgj6uJ9cNy+Cd5UM0zsEiqjtWfNyEZcOCJXZht9ZMZ+ELE689kUjnTSp658OBbcLwHjUPpKVcgy749J2Jvyqr4N2tCtur7NYaAbv85kP6rUtGVh7Gx+Tjr7vXBVzc5kxsg+QdY6/b2ljOZYWHHRg1NGSdPK8UTRwcIzTC7L6MhlyaIQ2LQyVtp0H0Eps/5pfspzGFisagT5ah0rH/OzZJqHzuTSsmzxfhK/yhLrN7hFHjGBMF/V8N9VmgYf96ioMoV4kusCH8KC3PImQ2EVXBiO38Srh3iWH+C/yO8tMn90PXLcb1d8QoYAIDicAH5rvMBaUlGQZvaY6U/pQCrPdaWfXtI/7RHeZ6WW4bl24QT+aQ/kxLmCMpXLufXEDeHxK/q09d2QUOxOCzG39kTtJg0tj5OThq1QPtB5BKX5dkXWGBInesW1nC21iIBweZPujXgeQJBTnfxHkWUtSNju3T5m+FJuwGFdD5jgzLMTEEihDIhSLUr8Fa58kCFRQgzSYIEtRxEvDuO6RGKN6OrVi/8uxZzWoJKY0XfWxRgRSGFS4a79iA+//NrTc7uZblJDHSgl4K6YICgK/arRjT0/Drm/gWZ+h5Zx+2KbyQpE7l7D1RzMtmry3SVQ96WnRcl8A1pAv9J501zCLUPIy4+nRybQTc6NaDtFH9t+NIpVCCJgPBdcrOkP6i/tPX1D3a7hkd34AKZoJuwCNscXT01GIwobmSz2P8+PoOjPgyQLL1MR5czmfaDJ32mWPm1eizcKEJa/7oBJKGSXvRNpxd469Bz9jdnfmrWDVBOO+E05bkisJoSm56CeJW9mTR0bLGG+BCtDFOlqNzaWkxKt/xxEBxawi1piTn3QyZ5HUR/k6Y2W7qCto4PFi3TOkgYt0SUSLsP4pfsoRVWDTGeC/00dLfPR3mNa71/FYA4Qv6X4I2UloagAmAdE4Vr0Hz97vek3/KQjhHZMB4p1Srv/uCUKoliK+qL40yAfZZjHJ9l81Df3O2B9FoodSrMEu/+du/WJHHHRUvJZFXUzq21wUxrOedrTYJqQRN/a0JboqSnsuUa5BAtmCP3jzbjxQPJmY7cz4sfdBLLLz93hO3kddryul+tPCTrkauhtoZZAxpmdoK2HpeMipfmfI4aon8qh4a513k47HuBhwLIjB4ttyOmfaOtStSfyg0bvyL/GKZYKy08ZB3YIIjSeySxUrTgPPS7f2lKF/V/0AIHiGyNCS/9Q36g9ogu+TrHYmG0OpuuUqD+X4tDnH8WGz6z1G+39Z28t2E1onFOit+rzsJSDcudXY+x9FMLoHzjTBjf0KubVjyaSXhRSBcjzZN9oBV63J+sgr3ZcPCbywrUmSUvO6EGjsthXXseTPkWQ/hUodtjUyexr1z0KIjqAuknp2+RrylWN7YfPGy4N1A6uZuBqHET0GCyRk9cN0OdlcoNf9/vVnj7o6XqltkTffQdLJEhT0tFun2ZLVEwp+IrT4dpvEpFaIsNQ10mA1o707wd5sviDAzmbKzztM3/p7xodwxsPWfNGEMefQH1A0DEwuzv7XZ/3Tcmr2XmWI0J6K3wtvTfo44Iajhyqklxe1/kGR1eKFwYfL8nGSUL935kpyQyFERwe15mop7VgyIgD0K+MAfu54N0shzvC835lqRuVkyiiF75iGLqmfv4M/stfy/SjF6uZE0thSf7Lm7UNaITVb1oPTWC26w/nzEzCM/3CQbYHpRzinrPNhuXeq5vEj5E9zInWMDZ7Kprt7duwjixVs0JSZn5iFl6fxcMq9GPRvogRZYsggU957DarWDBbtdVMzDffqC78ArgqmHZvgc6Ea9xlmTmy/Kd8AmRpMsjkbKPVLoo8TMC3lHsyzl1mNPFP/k47WQa+HaehfGbk7wsqyFYrEtQPCYTzPpN4hRKaKWrMG6i/SzcWjOb2nC2aJ7WuYUkv9dN545D9MQy2YErwV7/hBUcZ4UPCAcHVC8af6AatBAPxMbasIyBUPdhjnhuvPmM9+RQR333wZR+5dyS0uZkGs2HYgtBN6h17FIjvLcCaAcbjsNC/AO3VU4Xm6LyDacPRVrnJlF/HZcN62MW9XgiXtWkbvKnvlE6/NRYWGbfjNs5tGrfYOTvqpxfM/zqv74LypZz2ts9wcWar0+d9wlD9JipDUWOYzVMqfV3n2LbngUyaksPemUx06iJ62k+b9PYugcHh6Z3Ju0EqADN41BDGF3XkUgVpa2C41hQC8LmAoIMfpm44WgIoag1GOZJj8kWoMOp0iIO8YYW99kthxRwRs+KbQWfGfnG6tvFbtM7Uar2FUs83I3Ib+P4ij8LhgW8aBGYJcByLnpJt9Xq+TUsxWDlh6cAKAdcJL6ybQiNy56XjbGTMt/RbN6vK66NRPtSNWXJSvTtDOBOW9L5JxmbhAvT5RIlqTbmKPK9GecEiAJiBdmCvL8Y00vVfFMfiJMJ1SNyEajCb1NJW4ykjI483RFmiRtB7QhKUa+P+jmkPC2nMKK7zRWoIIjt+H6wATlzbMWzS9GQHQBo2sJZ9Rz+9e7eI2RsdSv/MNnM4eJ0EAuuFp4iuZ9fKPa0xeGbCUm+KinDCu98S7hW+89P+3Odz+VHpU+kLpnrfazXpuOph4SpMFU4japjs8N0vRovRIhVA8fFdPYN0tgdf/04z6oMtnZf7gNcz+bwDm4WChMT5RyJK3YYIpP7kq4ugOSjbeO5jrvhN/xByWAjLv+U5YXBdrXxWbyTqk2Byx2tKs95lK1zEcxnVQhcJWX3q+MAd0mCwR5m4X9Q9bPpdsbbtqb2w9KJF3d2Q/9IBzrgvpyPShfVIVcLA0C5as1/QiX9DL5aNUCoH43h8JsY6g8Pi1b5kwhmqNiN0Ea+5Z3Uvoh/dw21y8MstGvrlmoz/kVeBfJ2ap5PFAjD8DFFd5iy/4cjEr2h4MXOms+iay/twe/bbH5cVUXCjU3Q1NBDJi67QoenEXr1U606pbM08EBiUnDJU3D6nuELYFLmtIvazlw059StEZnDoxv4aRTWnPRUd3mJGETqZc1rorDcW9Svr8WQkmS2u6NE14Cmgt/Q0ByfEVOaYS1sUHqEk28/1yOfg2L3StCazeHcfjPYPD35Z+2tude/bmw7ELNcTctYFVl46Dt/+50l4stNA1CXHU0WOorpFFowPF9uhhs8mRGXPvQFtILvqYvsJNJzuZE57i2ELP+KYqwf8a67NhvEy6Q/ivy8qWUWP9yxjxmirg0tXNYNb1wz0g62wzzNwuEpPxOAhJPiUnSM2Uny0YoejBT0GbYPNfqZAsAo7VlGp4X/ap4EZq1QJLfSCvEdzVVirZ8ZjMd4+AEul//l2qluBdrSgya7JEqFlskvPuQ/FazcmH2Yr00Qihl67tt3RHgdQZQkAjz86vst99X7+x8nl9tfEgRYVm0PZzWU+ILYMTOnGHX7ogMlN15DzML9D4AsHOzCavbky5l7QEfT1AtgkJDZ20uq0Eld00CbMQjoMOHyCRDmVoag4Ai5ZU8ooWrR8Q4+PVBIrdgdb0G6/rL7oaakB2QHc5YXQ01ejgLWGuNQnxS5ouwi4u5l6/zM8c4UhwTknMtGeuRfV52g1eNrWp4rHOm2skO4sPI2PGnni1xWjKGxipDjQr8EQeKdV++yeye4qMaRZNRE/hegsML6WnhAvakaWXE07xWzxz6ZJBZNdgpmK0tSGWMDTGZgsOiQEIgZN//w96fkUayZ/I24YQlP/4Hai2bKB5e91DYMeR8wAyrYUVmUW46Y37z9U2+M7qst4bC+vpi1tiG9qnZ3Ib2p35bubRWoI093SVd9ExOb+tYDqp7L/681ULQ27Sutw6DXcpuSKULHsKtaxfk7hmnInfko+S7BghaLEGKTDgoIyMO3PdWIR6YA3b/qvlK+bhgeJAtm6WrtSfgiwqOqXD/ecjNtsfadbknoatDVu9KM6lY+EkrxFvc+VivdbxkFqe0X6YRIdXfRN9xZo9EvmNCMQXBsaNSAUgDTTnhJUPO5uWbPwKLXCtCi8Fvk1JGl2MIfUQCzh6en2PpCKvWejrzkx"

        val ksPreferencesManager = KSPreferencesManager.getInstance()
        if (useDefaultToken) {
            val defaultToken = ksPreferencesManager.getPreference("PREF_DEFAULT_TOKEN")
            // A missing or empty saved token leaves the built-in value in place.
            if (!defaultToken.isNullOrEmpty()) {
                nodesEncrypted = defaultToken
            }
        } else {
            // Builds one Callable per host so that invokeAny can run them together on
            // getTokenExecutor.
            val hosts = HostListProvider.getHosts()
            val fetchTasks: MutableList<Callable<String>> = ArrayList(hosts.size)
            for (host in hosts) {
                fetchTasks += TokenFetchTask(httpClient, host)
            }
            try {
                // invokeAny returns the result of the first task that completes without throwing
                // and cancels the others. It blocks this synchronized check until that happens or
                // every task fails.
                nodesEncrypted = getTokenExecutor.invokeAny(fetchTasks)
            } catch (e: Exception) {
                // All tasks failing and an empty host list both throw from invokeAny. Either way
                // the exception is logged and the built-in token is returned.
                Log.logException(LOG_TAG, e)
            }
        }

        return nodesEncrypted
    }

    /**
     * For each enabled kind, builds one UrlCheckTask per candidate URL, optionally with the
     * built-in default in front. Every task is submitted to the shared pool at once. The method
     * then polls until each kind has a winner or no candidates left, and collects the winning URLs
     * into a UrlRotatorResult. A kind that is not enabled keeps an empty list and a null URL.
     */
    private fun apiAvailableCheck(includeDefaultUrls: Boolean, nodeList: MutableList<RotatorNode>): UrlRotatorResult {
        Log.i(LOG_TAG, "apiAvailableCheck START")

        // These local tags equal the public companion constants. Every probe of one kind shares
        // its tag, so a single cancelTag call stops all the losing requests of that kind.
        val VP_CHECK_LOG_TAG = "OKHTTP_TAG_API_VP"
        val SX_AUTH_CHECK_LOG_TAG = "OKHTTP_TAG_AUTH_SX"
        val SX_API_CHECK_LOG_TAG = "OKHTTP_TAG_API_SX"
        val LITE_CHECK_LOG_TAG = "OKHTTP_TAG_API_LITE"
        val FIREWALL_CHECK_LOG_TAG = "OKHTTP_TAG_API_FIREWALL"

        // Nodes whose apiVp subdomain is null or empty are skipped, since they cannot form a URL
        // of this kind.
        var apiVpChecks =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) nodeList.filter { it.apiVpSubdomain?.isNotEmpty() == true }
                .map {
                    UrlCheckTask(
                        httpClient,
                        makeApiVpUrl(it),
                        API_VERSION,
                        VP_CHECK_LOG_TAG
                    )
                }.toMutableList() else mutableListOf()
        // The default goes in at index 0 so it is scanned before any node URL. When several probes
        // finish in the same poll, the default wins.
        if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) && includeDefaultUrls)
            apiVpChecks.add(
                0, UrlCheckTask(
                    httpClient,
                    DEFAULT_API_VP,
                    API_VERSION,
                    VP_CHECK_LOG_TAG
                )
            )

        // Same scheme as apiVp, keyed on the authSx subdomain.
        var authSxChecks =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) nodeList.filter { it.authSxSubdomain?.isNotEmpty() == true }
                .map {
                    UrlCheckTask(
                        httpClient,
                        makeAuthSxUrl(it),
                        API_VERSION,
                        SX_AUTH_CHECK_LOG_TAG
                    )
                }.toMutableList() else mutableListOf()

        if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) && includeDefaultUrls)
            authSxChecks.add(
                0, UrlCheckTask(
                    httpClient,
                    DEFAULT_AUTH_SX,
                    API_VERSION,
                    SX_AUTH_CHECK_LOG_TAG
                )
            )

        // Same scheme, keyed on the apiSx subdomain.
        var apiSxChecks =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) nodeList.filter { it.apiSxSubdomain?.isNotEmpty() == true }
                .map {
                    UrlCheckTask(
                        httpClient,
                        makeApiSxUrl(it),
                        API_VERSION,
                        SX_API_CHECK_LOG_TAG
                    )
                }.toMutableList() else mutableListOf()

        if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) && includeDefaultUrls)
            apiSxChecks.add(
                0, UrlCheckTask(
                    httpClient,
                    DEFAULT_API_SX,
                    API_VERSION,
                    SX_API_CHECK_LOG_TAG
                )
            )

        // Every node is used without filtering, because makeApiLiteUrl falls back to the "lite"
        // subdomain when a node has none.
        var apiLiteChecks = if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) nodeList.map {
            UrlCheckTask(
                httpClient,
                makeApiLiteUrl(it),
                API_VERSION,
                LITE_CHECK_LOG_TAG
            )
        }.toMutableList() else mutableListOf()
        if (apiTypes.contains(ROTATOR_API_TYPE.LITE) && includeDefaultUrls)
            apiLiteChecks.add(
                0, UrlCheckTask(
                    httpClient,
                    DEFAULT_API_LITE,
                    API_VERSION,
                    LITE_CHECK_LOG_TAG
                )
            )

        // Every node is used, because makeApiFirewallUrl falls back to the "fw" subdomain.
        var apiFirewallChecks = if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) nodeList.map {
            UrlCheckTask(
                httpClient,
                makeApiFirewallUrl(it),
                API_VERSION,
                FIREWALL_CHECK_LOG_TAG
            )
        }.toMutableList() else mutableListOf()
        if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL) && includeDefaultUrls)
            apiFirewallChecks.add(
                0, UrlCheckTask(
                    httpClient,
                    DEFAULT_API_FIREWALL,
                    API_VERSION,
                    FIREWALL_CHECK_LOG_TAG
                )
            )
        // Запускаем все проверки одновременно
        var apiVpFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) apiVpChecks.map { apiAvailableCheckExecutor.submit(it) }
                .toMutableList() else mutableListOf()
        // The five lists of one kind are submitted to the same 30-thread pool. Their order of
        // submission decides which probes start first when there are more than thirty.
        var authSxFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) authSxChecks.map { apiAvailableCheckExecutor.submit(it) }
                .toMutableList() else mutableListOf()
        var apiSxFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) apiSxChecks.map { apiAvailableCheckExecutor.submit(it) }
                .toMutableList() else mutableListOf()
        var apiLiteFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) apiLiteChecks.map { apiAvailableCheckExecutor.submit(it) }
                .toMutableList() else mutableListOf()
        var apiFirewallFutures =
            if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) apiFirewallChecks.map { apiAvailableCheckExecutor.submit(it) }
                .toMutableList() else mutableListOf()

        // A URL stays null when every probe of its kind fails or the kind is not enabled.
        var apiVpResultUrl: String? = null
        var authSxResultUrl: String? = null
        var apiSxResultUrl: String? = null
        var apiLiteResultUrl: String? = null
        var apiFirewallResultUrl: String? = null

        // logsFlag is true for one poll per cycle; the counter sets the pace.
        var logsFlag = false
        var logsCounter = 0
        while (true) {
            Thread.sleep(100)
            // Trace of the logging: on poll 1 the counter is 0, so the flag is set and the pass
            // logs. The counter then goes to 1, and polls 2 to 10 do not log. On poll 11 the
            // counter is 10, so it is reset to 0 and the pass logs again.
            if (logsCounter >= FIND_API_AVAILABLE_CHECK_RESULT_LOGS_COUNTER)
                logsCounter = 0

            if (logsCounter == 0)
                logsFlag = true
            if (logsFlag) {
                Log.i(
                    LOG_TAG,
                    "apiAvailableCheckInProgress " +
                            "apiVpFutures=" + apiVpFutures.size + " " +
                            "authSxFutures=" + authSxFutures.size + " " +
                            "apiSxFutures=" + apiSxFutures.size + " " +
                            "apiLiteFutures=" + apiLiteFutures.size + " " +
                            "apiFirewallFutures=" + apiFirewallFutures.size
                )
            }
            logsCounter++
            if (apiVpFutures.isNotEmpty()) {
                // Once a result is found, the list is cleared, so each kind's URL is set at most
                // once.
                val result = findApiAvailableCheckResult(apiVpFutures, VP_CHECK_LOG_TAG, logsFlag)
                if (null != result)
                    apiVpResultUrl = result.url
            }

            if (authSxFutures.isNotEmpty()) {
                val result = findApiAvailableCheckResult(authSxFutures, SX_AUTH_CHECK_LOG_TAG, logsFlag)
                if (null != result)
                    authSxResultUrl = result.url
            }

            if (apiSxFutures.isNotEmpty()) {
                val result = findApiAvailableCheckResult(apiSxFutures, SX_API_CHECK_LOG_TAG, logsFlag)
                if (null != result)
                    apiSxResultUrl = result.url
            }

            if (apiLiteFutures.isNotEmpty()) {
                val result = findApiAvailableCheckResult(apiLiteFutures, LITE_CHECK_LOG_TAG, logsFlag)
                if (null != result)
                    apiLiteResultUrl = result.url
            }

            if (apiFirewallFutures.isNotEmpty()) {
                val result = findApiAvailableCheckResult(apiFirewallFutures, FIREWALL_CHECK_LOG_TAG, logsFlag)
                if (null != result)
                    apiFirewallResultUrl = result.url
            }

            // продолжаем, пока у какого-либо из включённых типов остались незавершённые проверки
            val checkInProgress =
                (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT) && (apiVpFutures.isNotEmpty()
                        || authSxFutures.isNotEmpty()
                        || apiSxFutures.isNotEmpty()))
                        || (apiTypes.contains(ROTATOR_API_TYPE.LITE) && apiLiteFutures.isNotEmpty())
                        || (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL) && apiFirewallFutures.isNotEmpty())
            // Stops only when no enabled kind has futures left, whether because it found a URL or
            // because all its probes failed.
            if (!checkInProgress)
                break

            // Clearing the flag means only the first poll of each ten-poll cycle logs, both here
            // and inside findApiAvailableCheckResult.
            logsFlag = false
        }

        // Each valid flag is false when its URL is null or empty. The URL fields carry the winning
        // URL of each kind, or null.
        val result = UrlRotatorResult(
            if (!apiVpResultUrl.isNullOrEmpty()) DEFAULT_API_VP != apiVpResultUrl else false,
            apiVpResultUrl,
            if (!authSxResultUrl.isNullOrEmpty()) DEFAULT_API_VP != authSxResultUrl else false,
            authSxResultUrl,
            if (!apiSxResultUrl.isNullOrEmpty()) DEFAULT_API_VP != apiSxResultUrl else false,
            apiSxResultUrl,
            if (!apiLiteResultUrl.isNullOrEmpty()) DEFAULT_API_VP != apiLiteResultUrl else false,
            apiLiteResultUrl,
            if (!apiFirewallResultUrl.isNullOrEmpty()) DEFAULT_API_VP != apiFirewallResultUrl else false,
            apiFirewallResultUrl
        )

        Log.i(LOG_TAG, "apiAvailableCheck END result=" + result)

        return result
    }

    /**
     * Checks the fresh result against the enabled kinds. If it fails in default-token mode, one
     * retry is made in fetch mode; the retry has useDefaultToken false, so recursion is at most
     * one level deep. Otherwise the enabled kinds of the fresh result are merged into the stored
     * one and saved.
     */
    private fun verifyUrlRotatorResult(
        includeDefaultUrls: Boolean,
        useDefaultToken: Boolean,
        result: UrlRotatorResult
    ): Boolean {
        Log.i(
            LOG_TAG,
            "verifyUrlRotatorResult START useDefaultToken=" + useDefaultToken + " result=" + result
        )

        val verifyResult = result.isUrlsValid(apiTypes)
        Log.i(LOG_TAG, "verifyUrlRotatorResult END verifyResult=$verifyResult")
        // This return skips the merge below. Only the retry's own call saves anything.
        if (!verifyResult && useDefaultToken)
            return check(includeDefaultUrls, false)
        synchronized(verifySyncObject) {
            // Both flags are false, so this is the raw stored result, with no defaults filled in
            // and no validity filter. It is null when nothing is stored.
            var cachedResult = getCurrentUrls(false, false)
            Log.i(LOG_TAG, "verifyUrlRotatorResult END current cachedResult=$cachedResult")

            if (apiTypes.contains(ROTATOR_API_TYPE.DEFAULT)) {
                // Only fields of enabled kinds are replaced, and each valid flag becomes whether
                // the new URL is non-empty. Example: with LITE alone enabled and a stored apiVp of
                // X, a new apiLite of Y keeps apiVp X and sets apiLite Y with apiLiteValid true.
                cachedResult = cachedResult?.copy(
                    apiVpValid =
                    (result.apiVp.isNullOrEmpty().not()), apiVp = result.apiVp,
                    authSxValid =
                    (result.authSx.isNullOrEmpty().not()), authSx = result.authSx,
                    apiSxValid =
                    (result.apiSx.isNullOrEmpty().not()), apiSx = result.apiSx
                ) ?: result
            }

            if (apiTypes.contains(ROTATOR_API_TYPE.LITE)) {
                cachedResult = cachedResult?.copy(
                    apiLiteValid = (result.apiLite.isNullOrEmpty().not()),
                    apiLite = result.apiLite
                )
                    ?: result
            }
            if (apiTypes.contains(ROTATOR_API_TYPE.FIREWALL)) {
                cachedResult = cachedResult?.copy(
                    apiFirewallValid =
                    (result.apiFirewall.isNullOrEmpty().not()), apiFirewall = result.apiFirewall
                ) ?: result
            }
            // Reached only when no API type is enabled and nothing is stored yet, since every
            // branch above falls back to the fresh result.
            if (cachedResult == null)
                throw IllegalArgumentException("Unknown API type")

            Log.i(
                LOG_TAG,
                "checkDefaultUrls END merged cachedResult=$cachedResult"
            )
            // Still inside verifySyncObject, so two merges cannot interleave their read and write.
            saveUrls(cachedResult)
        }
        // The verdict comes from the fresh result, not the merged one. Stored URLs of other kinds
        // never make this true.
        return verifyResult
    }

    /**
     * Serializes the result to JSON and writes it under URL_ROTATOR_VALUE. JSON and null-pointer
     * exceptions are printed and swallowed, so a failed save leaves the earlier stored value.
     */
    private fun saveUrls(result: UrlRotatorResult) {
        try {
            KSPreferencesManager.getInstance()
                .savePreference(URL_ROTATOR_VALUE, GsonUtil.getGson().toJson(result))
        } catch (jsonException: JSONException) {
            jsonException.printStackTrace()
        } catch (nullPointerException: NullPointerException) {
            nullPointerException.printStackTrace()
        }
    }

    /**
     * By default this returns the stored URLs with built-in defaults filling any missing kind, so
     * it is never null. It returns null only when returnDefault is false, isUrlsValidCheck is
     * true, and the stored result is missing or fails isUrlsValid.
     */
    @JvmOverloads
    fun getCurrentUrls(returnDefault: Boolean = true, isUrlsValidCheck: Boolean = true): UrlRotatorResult? {
        val sharedPrefString = KSPreferencesManager.getInstance().getPreference(URL_ROTATOR_VALUE)
        val currentResults = GsonUtil.getGson().fromJson(sharedPrefString, UrlRotatorResult::class.java)

        // Trace: with returnDefault true, the branch is always taken. With both flags false, the
        // raw stored value is returned, possibly null. With false and true, it is taken only if
        // the stored result exists and is valid.
        return if ((!isUrlsValidCheck || currentResults?.isUrlsValid(apiTypes)
                ?: false) || returnDefault
        ) {
            // Each valid flag records whether a URL was actually stored, while the URL itself
            // falls back to the matching default. Example: nothing stored gives every flag false
            // and every URL set to its default.
            val urls = if (returnDefault) UrlRotatorResult(
                currentResults?.apiVp.isNullOrEmpty().not(),
                if (currentResults?.apiVp.isNullOrEmpty()) DEFAULT_API_VP else currentResults?.apiVp,
                currentResults?.authSx.isNullOrEmpty().not(),
                if (currentResults?.authSx.isNullOrEmpty()) DEFAULT_AUTH_SX else currentResults?.authSx,
                currentResults?.apiSx.isNullOrEmpty().not(), if (currentResults?.apiSx.isNullOrEmpty()) DEFAULT_API_SX else currentResults?.apiSx,
                currentResults?.apiLite.isNullOrEmpty().not(), if (currentResults?.apiLite.isNullOrEmpty()) DEFAULT_API_LITE else currentResults?.apiLite,
                currentResults?.apiFirewall.isNullOrEmpty().not(), if (currentResults?.apiFirewall.isNullOrEmpty()) DEFAULT_API_FIREWALL else currentResults?.apiFirewall
            ) else currentResults

            Log.i(
                LOG_TAG,
                "getCurrentUrls " +
                        "returnDefault=$returnDefault " +
                        "isUrlsValidCheck=$isUrlsValidCheck " +
                        "currentResults=$urls"
            )
            urls
        } else
            null
    }

    private fun makeApiVpUrl(node: RotatorNode) =
        "https://" + API_DEV + node.apiVpSubdomain + "." + node.domain + API_VERSION

    private fun makeAuthSxUrl(node: RotatorNode) =
        "https://" + API_DEV + node.authSxSubdomain + "." + node.domain + API_VERSION

    private fun makeApiSxUrl(node: RotatorNode) =
        "https://" + API_DEV + node.apiSxSubdomain + "." + node.domain + API_VERSION

    /**
     * A missing or empty subdomain falls back to "lite", and no version path is appended.
     */
    private fun makeApiLiteUrl(node: RotatorNode) =
        "https://" + API_DEV + (if (node.liteSubdomain.isNullOrEmpty()) "lite" else node.liteSubdomain) + "." + node.domain

    /**
     * A missing or empty subdomain falls back to "fw", followed by the version path.
     */
    private fun makeApiFirewallUrl(node: RotatorNode) =
        "https://" + API_DEV + (if (node.firewallSubdomain.isNullOrEmpty()) "fw" else node.firewallSubdomain) + "." + node.domain + API_VERSION

    /**
     * Reads the token saved by addToken; it is null or empty when none was added.
     */
    private fun getDownloadedToken(): String? = KSPreferencesManager.getInstance().getPreference("PREF_DOWN_TOKEN_B64")

    /**
     * Проверяет завершённые задачи и возвращает первое найденное значение
     *
     * @return первое найденное значение или null
     */
    private fun findApiAvailableCheckResult(
        futures: MutableList<Future<UrlCheckTask.Result>>,
        tag: String? = null,
        logsFlag: Boolean = true
    ): UrlCheckTask.Result? {
        val futuresToCancel = ArrayList<Future<UrlCheckTask.Result>>()
        for (future in futures) {
            // Unfinished futures are left alone and looked at again on the next poll.
            if (future.isDone) {
                var result: UrlCheckTask.Result? = null
                try {
                    result = future.get()
                } catch (e: Exception) {
                    // get also throws for cancelled futures, so those are dropped from the list
                    // too.
                    futuresToCancel.add(future)
                }

                if (result != null) {
                    // нашли доступный урл, остальные таски можно отменить
                    for (otherFuture in futures) {
                        // The winner is already done, so cancelling it has no effect. The others
                        // are interrupted if they are running.
                        otherFuture.cancel(true)
                    }
                    if (tag != null) {
                        // Cancelling by tag stops HTTP calls that interrupting the threads might
                        // not stop. The tag must match the one given to the UrlCheckTask
                        // instances.
                        OkHttpTagUtils.cancelTag(httpClient, tag)
                    }
                    // Emptying the list tells the caller's loop that this kind is finished.
                    futures.clear()
                    Log.i(LOG_TAG, "findApiAvailableCheckResult FOUND $tag ${result.url}")
                    return result
                }
            }
        }
        // удаляем все таски которые вернули исключение
        futures.removeAll(futuresToCancel)
        // Called from checkDefaultUrls, logsFlag keeps its default of true, so that method logs on
        // every poll.
        if (logsFlag)
            Log.i(LOG_TAG, "findApiAvailableCheckResult END $tag ${futures.size}")
        return null
    }
}
