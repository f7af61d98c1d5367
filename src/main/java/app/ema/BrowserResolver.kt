/*
 * Asks the package manager which activity would handle a bare https view intent, and returns that
 * activity's package.
 */
package app.ema

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * The package of the browser that opens web links by default, or null when there is none (or only
 * the system's chooser would answer).
 */
object BrowserResolver {

    @JvmStatic
    fun getDefaultBrowser(context: Context): String? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://"))
        val info = context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        // No match, or a match without activity info, returns null at once.
        val packageName = info?.activityInfo?.packageName ?: return null
        // Example: a resolved browser package is returned as is, while "android" maps to null.
        return if (packageName == "android") null else packageName
    }
}
