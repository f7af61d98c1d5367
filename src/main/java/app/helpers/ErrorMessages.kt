/*
 * Turns any Throwable into a list of texts for the user. getErrorMessages picks a branch by
 * exception type and recurses into composite exceptions. API error codes are translated by
 * getFwErrorMessage, which falls back to the SDK's localized responses for codes it does not know.
 * All resource text comes through StringResources.getString.
 */
package app.helpers

import android.content.Context
import com.google.gson.JsonParseException
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSDefaultLocalizedResponseProvider
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import app.helpers.StringResources.getString
import com.dordezo.dnsfirewall.repository.exceptions.FwApiException
import com.dordezo.dnsfirewall.repository.exceptions.FwPurchaseException
import io.reactivex.rxjava3.exceptions.CompositeException
import java.io.IOException

object ErrorMessages {

    @JvmField
    val TAG: String = ErrorMessages::class.java.simpleName

    @JvmStatic
    fun getErrorMessages(exception: Throwable): List<String> {

        // One failure can give several messages. It can also give none, when every API error maps
        // to empty text.
        return when (exception) {
            is CompositeException -> {
                val errorMessages = mutableListOf<String>()
                // Children are flattened in order, so nested composites still yield one flat list.
                exception.exceptions.forEach { e ->
                    errorMessages.addAll(getErrorMessages(e))
                }
                return errorMessages
            }
            is FwApiException -> {
                // True when errors is null or empty. The top-level code is translated instead, and
                // only a null translation falls back to the unknown-error text.
                if (exception.errors?.isNullOrEmpty() != false) {
                    val errorMessage = getFwErrorMessage(exception.code) ?: getString(R.string.VPNU_ERROR_UNKNOWN)
                    return listOf(errorMessage)
                } else {
                    // Example: errors with codes 1003 and 42 give the invalid-domain text and the
                    // SDK text for 42. If the SDK text is empty, the second entry is the error's
                    // own message, or "Error 42" when that is null. A missing code is looked up as
                    // 0.
                    var errorMessages = exception.errors?.map {
                        var errorMessage: String? = getFwErrorMessage(it.code ?: 0)
                        if (errorMessage.isNullOrEmpty()) {
                            errorMessage = it.message ?: "Error ${it.code}"
                        }
                        errorMessage
                    }
                    // Null and empty entries are dropped.
                    errorMessages = errorMessages?.filterNotNull()?.filter { it.isNotEmpty() }

                    return errorMessages ?: emptyList()
                }
            }
            is JsonParseException, is IOException -> {
                listOf(getString(R.string.S_GENERAL_ERROR))
            }
            is FwPurchaseException -> {
                // The exception's message wins; the resource text, formatted with the purchase
                // code, is used only when the message is null.
                val errorMessage = exception.message ?: getString(R.string.GOOGLE_PLAY_SUBSCRIPTION_ERROR, exception.code)
                listOf(errorMessage)
            }
            else -> {
                getGenericErrorMessages(exception)
            }
        }
    }

    @JvmStatic
    fun getGenericErrorMessages(e: Throwable): List<String> {
        // Example: a TimeoutException without a message gives "Unknown error TimeoutException".
        val errorMessage: String = e.message ?: "Unknown error ${e.javaClass.simpleName}"
        return listOf(errorMessage)
    }

    /**
     * Only codes 1001 to 1005 have app strings. Any other code goes to the SDK response when
     * fallbackOnVpnSdk is true, and gives null when it is false.
     */
    fun getFwErrorMessage(errorCode: Int, fallbackOnVpnSdk: Boolean = true): String? {
        return when (errorCode) {
            1001 -> getString(R.string.GLOBAL_WHITE_LIST_ERROR)
            1002 -> getString(R.string.DOMAIN_EXIST_IN_LIST_ERROR)
            1003 -> getString(R.string.INVALID_DOMAIN_ERROR)
            1004 -> getString(R.string.DOMAIN_DOESNT_EXIST_DNS_ERROR)
            1005 -> getString(R.string.DOMAIN_EXIST_IN_OTHER_LIST_ERROR)
            else -> {
                val exception = IllegalArgumentException("Unknown FW error code ($errorCode). Try get text from SDK")
                logError(FwApplication.getInstance().applicationContext, exception, TAG)
                if (fallbackOnVpnSdk) {
                    KSDefaultLocalizedResponseProvider
                        .getInstance()
                        .getLocalizedResponse(KSDefaultResponse(errorCode))
                        .responseMessage
                } else {
                    null
                }

            }
        }
    }

    @JvmStatic
    fun logError(context: Context?, exception: Exception?, tag: String? = null): Boolean {
        return false
    }

}
