/*
 * Sends each request to the host UrlRotator currently selects, keeping the request's path and
 * adding the access-token header, then recovers from failures. An auth failure triggers one token
 * refresh and a retry. An unsuccessful response, or an exception whose class is not exactly
 * InterruptedIOException, goes to proceedWithRotator. That method re-enters interceptWithRotator
 * when the rotator's URL has changed or its check succeeds; in the second case rotation is
 * switched off, so that call cannot rotate again. rotatorStrict lets subscription errors from the
 * refresh propagate and runs requireSuccessfulBody2 on the final response.
 */
package app.firewall.api

import app.helpers.GsonProvider
import app.helpers.isHttpAuthFailure
import app.helpers.isSubscriptionError
import app.helpers.requireSuccessfulBody2
import app.session.PreferencesManager
import api.model.BaseResponse
import com.google.gson.reflect.TypeToken
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.UrlRotator
import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils
import com.dordezo.dnsfirewall.utils.NetworkUtils
import java.io.InterruptedIOException
import java.net.URL
import okhttp3.Interceptor
import okhttp3.Response

class RotatorInterceptor(
    private val sdkApiFacade: KSFacade,
    private val rotatorStrict: Boolean,
    private val preferencesManager: PreferencesManager,
    private val networkUtils: NetworkUtils
) : Interceptor {

    private val LOG_TAG = RotatorInterceptor::class.java.simpleName

    override fun intercept(chain: Interceptor.Chain): Response {
        return interceptWithRotator(chain, rotatorAvailable = true)
    }

    private fun interceptWithRotator(chain: Interceptor.Chain, rotatorAvailable: Boolean): Response {

        // Only the path is kept, since URL.path does not include the query string.
        val currentPath = URL(chain.request().url.toString()).path
        LogUtils.d(
            LOG_TAG, "intercept currentPath=${currentPath} rotatorAvailable=${rotatorAvailable} " +
                "session=${if (sdkApiFacade.requestTransport.accessToken.isNullOrEmpty()) "none" else "present"}"
        )

        // Looked up on every entry, so a recursive call made after rotation uses the new host.
        val currentRequestUrl =  getRotatorUrl(currentPath)

        LogUtils.d(LOG_TAG, "intercept currentRequestUrl=$currentRequestUrl")

        var response: Response? = null
        var exception: Exception? = null

        try {
            response = proceedRequest(requestUrl = currentRequestUrl, chain = chain)

        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtils.w(LOG_TAG, "intercept first request error ${ex.javaClass.simpleName} ${ex.message}")
            // Kept so it can be rethrown at the end if rotation produces no response.
            exception = ex
        }

        if (response != null) {
            if (response.isHttpAuthFailure()) {
                // Refresh the access token and repeat the request with it
                val tokenRefreshed = try {
                    // Any failure here counts as not refreshed, except a subscription error in
                    // strict mode, which propagates out of intercept unchanged.
                    sdkApiFacade.authorizer.refreshToken()
                    true
                } catch (ex: Exception) {
                    if (ex.isSubscriptionError() && rotatorStrict) {
                        throw ex
                    }
                    false
                }
                if (tokenRefreshed) {
                    // The failed response is closed before the retry so that its connection is
                    // released.
                    response.close()
                    try {
                        // A failure to store the user info is ignored, so the retry still runs.
                        preferencesManager.saveUserInfo(sdkApiFacade.accountManager.userInfo)
                    }  catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // This retry happens once and is not caught, so its exception leaves intercept
                    // directly.
                    response = proceedRequest(requestUrl = currentRequestUrl, chain = chain)
                } else if (rotatorStrict) {
                    response.requireSuccessfulBody2()
                }
            }
            LogUtils.i(LOG_TAG, "response != null isSuccessful=${response.isSuccessful}")
            // Recursive calls that come from a successful rotator check pass false, which blocks a
            // second round of rotation.
            if (rotatorAvailable && !response.isSuccessful) {
                response = proceedWithRotator(
                    chain, currentRequestUrl, response,
                    currentPath
                )
            }
            if (rotatorStrict && response != null) {
                response.requireSuccessfulBody2()
            }
        } else if (rotatorAvailable
            && exception!!::class != InterruptedIOException::class) {
            // Reached only when the first request threw. The class is compared exactly, so a
            // subclass such as SocketTimeoutException still tries the rotator, while a plain
            // InterruptedIOException does not.
            response = proceedWithRotator(
                chain, currentRequestUrl, response,
                currentPath
            )
        }

        // The response is null only when the first request threw and rotation produced nothing,
        // for example with no network, so the original exception is rethrown.
        return response ?: throw exception!!
    }

    private fun proceedRequest(
        requestUrl: String,
        chain: Interceptor.Chain
    ): Response {
        LogUtils.d(LOG_TAG, "proceed currentRequestUrl=$requestUrl")
        return chain.proceed(
            chain.request().newBuilder()
                .url(requestUrl)
                .addHeader(
                    "X-KS-ACCESS-TOKEN", sdkApiFacade.requestTransport.accessToken ?: ""
                )
                .build()
        )
    }

    private fun proceedWithRotator(
        chain: Interceptor.Chain, requestUrl: String,
        response: Response?, currentRequestPath: String
    ): Response? {
        // Without a network connection the input, possibly null, is returned unchanged.
        if (!networkUtils.isNetworkConnected()) {
            return response
        }
        val gson = GsonProvider.createGson()
        // peekBody reads up to 1048576 bytes without consuming the body, so a response returned
        // from here can still be read. A null response gives an empty string.
        val bodyString = response?.peekBody(1048576)?.string() ?: ""
        val baseResponseExist = try {
            gson.fromJson<BaseResponse>(
                bodyString,
                object : TypeToken<BaseResponse>() {}.type
            )
        } catch (ex: Exception) {
            // A body that cannot be parsed counts as having no BaseResponse.
            null
        }
        LogUtils.i(LOG_TAG, "proceedWithRotator baseResponseExist=$baseResponseExist")
        // A parsed body whose success field is set is returned as it is, without rotating.
        if (baseResponseExist?.success != null) {
            return response
        }

        val currentRotatorUrl = getRotatorUrl(currentRequestPath)
        LogUtils.i(LOG_TAG, "proceedWithRotator currentRotatorUrl=$currentRotatorUrl")
        LogUtils.i(LOG_TAG, "proceedWithRotator requestUrl=$requestUrl")
        // If the rotator now points somewhere other than the URL just tried, the request is
        // repeated there with rotation still allowed. Otherwise check(true) decides whether to
        // retry once with rotation disabled.
        if (currentRotatorUrl != requestUrl) {
            response?.close()
            return interceptWithRotator(chain, true)
        } else {
            val rotatorCheckResult = UrlRotator.getInstance(apiTypes).check(true)
            LogUtils.i(LOG_TAG, "proceedWithRotator rotatorCheckResult=$rotatorCheckResult")
            if (rotatorCheckResult) {
                response?.close()
                return interceptWithRotator(chain, false)
            }
        }
        return response
    }

    private fun getRotatorUrl(currentPath: String): String {
        // Both !! operators throw NullPointerException when the rotator returns no URLs or has no
        // apiFirewall entry.
        val urlRotatorResult = UrlRotator.getInstance(apiTypes).getCurrentUrls(true)!!
        val rotatorResult = URL(urlRotatorResult.apiFirewall!!)
        LogUtils.w(LOG_TAG, "getRotatorUrl rotatorResult=$rotatorResult")
        val fixedRotatorUrl = URL(rotatorResult.protocol, rotatorResult.host, currentPath).toString()
        LogUtils.i(LOG_TAG, "getRotatorUrl fixedRotatorURL=$fixedRotatorUrl")
        return fixedRotatorUrl
    }

    companion object {
        /**
         * The same set is passed to every UrlRotator.getInstance call in this class.
         */
        val apiTypes: Set<UrlRotator.ROTATOR_API_TYPE> = setOf(
            UrlRotator.ROTATOR_API_TYPE.DEFAULT,
            UrlRotator.ROTATOR_API_TYPE.FIREWALL
        )
    }
}
