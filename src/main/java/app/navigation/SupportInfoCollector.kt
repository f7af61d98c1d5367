/*
 * Gathers details for a Zendesk support request. getCustomFields reads the app version, a readable
 * device name, the locale language and the Android release on each call. It pairs each value with
 * a fixed field id, while getDefaultTags returns constant tags.
 */
package app.navigation

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.helpers.ErrorMessages
import com.dordezo.dnsfirewall.app.FwApplication
import java.util.Locale
import zendesk.support.CustomField

class SupportInfoCollector(context: Context)
{
    private val appContext = context;
    private val logTag : String = SupportInfoCollector::class.java.simpleName

    private fun getAppVersion() : String
    {
        val pm = appContext.packageManager
        var pInfo : PackageInfo? = null

        // A missing package is logged and yields an empty version string.
        try {
            pInfo = pm.getPackageInfo(appContext.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            ErrorMessages.logError(
                FwApplication.application.applicationContext,
                e,
                logTag
            )
        }

        return pInfo?.versionName ?: ""
    }

    private fun capitalize(s: String): String
    {
        if (s.isEmpty())
            return ""

        if (Character.isUpperCase(s[0]))
            return s

        // Upper-cases only the first character, e.g. "acme" becomes "Acme"; empty input gives
        // empty output.
        return s[0].uppercaseChar() + s.substring(1)
    }

    private fun getDeviceName(): String
    {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The contains check is case-sensitive. Manufacturer "acme" with model "acme X1" gives
        // "Acme X1"; with model "X1" it also gives "Acme X1".
        return if (model.contains(manufacturer)) {
            capitalize(model)
        } else {
            capitalize(manufacturer) + " " + model
        }
    }

    fun getDefaultTags() : ArrayList<String>
    {
        return arrayListOf( "android", "dnsfirewall")
    }

    fun getCustomFields() : ArrayList<CustomField>
    {
        return arrayListOf(
            CustomField(360000361200, getAppVersion()),
            CustomField(360000361180, getDeviceName()),
            CustomField(360000361220, Locale.getDefault().language),
            CustomField(360000369419, getOsVersion()),
        );
    }

    fun getOsVersion() : String
    {
        return Build.VERSION.RELEASE;
    }
}
