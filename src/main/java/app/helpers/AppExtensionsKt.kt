/*
 * Collects stateless extension helpers used across the app: classifying API and billing errors,
 * turning account status into display text, measuring text, converting store purchases, checking
 * HTTP responses, and small string and collection conversions. The only shared inputs are the
 * app-wide resources from FwApplication and StringResources, and GsonProvider for parsing error
 * bodies. requireSuccessfulBody2 is the one helper that throws. It turns a failed response into an
 * FwApiException whose code and errors can then be tested with isAuthFailure.
 */
package app.helpers

import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.UnderlineSpan
import androidx.annotation.Size
import com.android.billingclient.api.Purchase
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.DateComponents
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.repository.exceptions.FwApiException
import api.model.ApiErrorItem
import api.model.DataResponse
import okhttp3.Response
import org.json.JSONObject
import java.net.URLEncoder
import java.util.UUID
import kotlin.math.max

fun String.withHttps() = if (this.startsWith("://")) "https$this" else "https://$this"

/**
 * Only FwApiException counts. HTTP code 401 or 503, or any listed error item with those codes,
 * marks an auth failure; every other throwable returns false.
 */
fun Throwable.isAuthFailure(): Boolean {
    if (this is FwApiException) {
        return code == 401
            || code == 503
            || containsAuthFailure(errors)
    }
    return false
}

fun containsAuthFailure(errors: ArrayList<ApiErrorItem>?): Boolean {
    // A null or empty list gives false, because find then yields null.
    return errors?.find { it.isAuthFailureError() } != null
}

fun ApiErrorItem.isAuthFailureError(): Boolean {
    return code == 401 || code == 503
}

fun Response.isHttpAuthFailure(): Boolean {
    return code == 401 || code == 503
}


fun String.formatBrandName(): String {
    // Matches the brand phrase ignoring case and swaps in a non-breaking space plus the registered
    // sign, so the name never wraps between its two words.
    return replace("VPN Unlimited", "VPN\u00A0Unlimited\u00AE", true)
}

/**
 * Non-positive secondsLeft always yields the suspended text. Otherwise, showInfinity true picks a
 * label only: infinite for lifetime plans, active for others. When it is false, the remaining time
 * is shown as the largest non-zero unit from DateComponents paired with a smaller part, checking
 * years, months, days, hours and minutes in that order.
 */
fun KSAccountStatus.getPlanStatusText(showInfinity: Boolean): String {
    val resources = FwApplication.getInstance().resources
    return if (secondsLeft > 0){
        if (showInfinity) {
            if (isLifetimeSubscription) {
                StringResources.getString(R.string.S_INIFINITE_PLAN)
            } else {
                StringResources.getString(R.string.SUBSCRIPTION_STATUS_ACTIVE)
            }
        } else {
            val dateComponents = DateComponents(secondsLeft)

            when {
                dateComponents.years() > 0 -> {
                    // When the month part is zero, the year count is paired with monthsDayPart in
                    // days instead.
                    if (dateComponents.yearMonthPart() > 0){
                        String.format("%d %s %d %s", dateComponents.years(), resources.getString(
                            R.string.S_YEAR),
                            dateComponents.yearMonthPart(), resources.getString(R.string.S_MONTHS))
                    } else
                    {
                        String.format("%d %s %d %s", dateComponents.years(), resources.getString(
                            R.string.S_YEAR),
                            dateComponents.monthsDayPart(), resources.getString(R.string.S_DAYS))
                    }
                }

                dateComponents.months() > 0 -> {
                        String.format("%d %s %d %s", dateComponents.months(), resources.getString(
                            R.string.S_MONTHS),
                            dateComponents.monthsDayPart(), resources.getString(R.string.S_DAYS))
                }

                dateComponents.days() > 0 -> {
                        String.format("%d %s %d %s", dateComponents.days(), resources.getString(R.string.S_DAYS),
                            dateComponents.daysHourPart(), resources.getString(R.string.S_HOURS))
                }

                dateComponents.hours() > 0 -> {
                        String.format("%d %s %d %s", dateComponents.hours(), resources.getString(
                            R.string.S_HOURS),
                            dateComponents.hourMinutePart(), resources.getString(R.string.S_MINUTES))
                }

                // Only the minute part is shown here. If every unit is zero while seconds remain,
                // the else branch shows the suspended text.
                dateComponents.minutes() > 0 -> {
                        String.format("%d %s", dateComponents.hourMinutePart(),
                            resources.getString(R.string.S_MINUTES))
                }

                else -> resources.getString(R.string.S_SUSPENDED)
            }
        }
    }else{
        resources.getString(R.string.S_SUSPENDED)
    }
}

fun CharSequence.getTextBounds(textSize: Float, maxWidth: Int, typeface: Typeface?): IntArray = toString().measureTextBounds(textSize,maxWidth,typeface)

@Size(2)
fun String.measureTextBounds(textSize: Float, maxWidth: Int, typeface: Typeface?): IntArray {
    "getTextBounds textSize=$textSize maxWidth=$maxWidth typeface=$typeface text=$this"
    val result = if (length > 0) {
        val tp = TextPaint()
        tp.textSize = textSize
        if (typeface != null) tp.typeface = typeface

        // Uses spacing multiplier 1.0, no extra spacing and font padding included.
        @Suppress("DEPRECATION")
        val staticLayout = StaticLayout(
            this, tp, maxWidth,
            Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true
        )
        var width = 0
        for (i in 0 until staticLayout.lineCount)
            width = max(staticLayout.getLineWidth(i).toInt(), width)
        intArrayOf(width, staticLayout.height)
    } else intArrayOf(0, 0)
    "getTextBounds result=${result.contentToString()}"
    return result
}

/**
 * True only for a KSException whose response code is 2500 or 503.
 */
fun Throwable.isSubscriptionError(): Boolean {
    var result = false

    if (this is KSException) {
        result = response.responseCode == 2500 || response.responseCode == 503
    }

    return result
}

/**
 * Packs the Play purchase JSON and its signature into one JSON string under fixed keys, adds a
 * fresh random UUID and passes the purchase token, so each call produces a different item id.
 */
fun Purchase.toPurchaseItem(): KSPurchaseItem =
        KSPurchaseItem(JSONObject().apply {
            put("INAPP_PURCHASE_DATA", originalJson)
            put("INAPP_DATA_SIGNATURE", signature)
        }.toString(),
            UUID.randomUUID().toString(),
            purchaseToken)

/**
 * Successful HTTP responses pass through untouched. Otherwise the body is peeked, up to 1 MiB, so
 * it stays readable for later callers, and is parsed as a DataResponse; a parse failure leaves
 * data null. Checks run in order: no parsed body, success not true, then null data. Each throws
 * FwApiException with the HTTP code and any parsed errors. A failing status whose body reports
 * success with data is returned as is.
 */
@Throws(FwApiException::class)
internal fun Response.requireSuccessfulBody2(): Response {
    if (isSuccessful) {
        return this
    }

    var data: DataResponse<JsonElement>? = null

    try {
        val listType = object : TypeToken<DataResponse<JsonElement>>() {}.type
        data = GsonProvider
            .createGson()
            .fromJson(peekBody(1024*1024).string(), listType)
    } catch (e: Exception) {
        //ignore
    }

    if (data == null){
        throw FwApiException(code = code,
            debugMessage = "Body==null",
            errors = null)
    } else if (data.success != true){
        throw FwApiException(code = code,
            debugMessage = "Success==${data.success} ${data.data}",
            errors = data.errors)
    } else if (data.data == null){
        throw FwApiException(code = code,
            debugMessage = "Data==null${data.data}",
            errors = data.errors)
    }
    return this
}

/**
 * Always builds a new ArrayList, even when the receiver already is one.
 */
fun <E> List<E>.toArrayList(): ArrayList<E> {
    return toCollection(arrayListOf())
}

/**
 * Integer division truncates: 1_999 gives "1K" and 2_500_000 gives "2M". Anything below 1_000,
 * negatives included, prints unchanged.
 */
fun formatCount(count: Long): String= when {
    count >= 1_000_000 -> "${(count/1_000_000).toInt()}M"
    count >= 1_000 -> "${(count/1_000).toInt()}K"
    else -> "$count"
}

fun String.toUri(): Uri = Uri.parse(this)

/**
 * Underlines the whole text in place and returns the same instance.
 */
fun SpannableString.underline() = apply {
    setSpan(UnderlineSpan(), 0, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

fun String.toUnderlinedSpannable() = SpannableString(this).underline()

/**
 * Uses form-style UTF-8 encoding, so spaces become '+'.
 */
fun String.urlEncode() = URLEncoder.encode(this, Charsets.UTF_8.name())
