/*
 * Reports whether the device has any network, choosing the check by API level. A missing
 * connectivity service counts as no network on both paths.
 */
package app.ema

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

object NetworkUtils {
    fun isNetworkAvailable(context: Context): Boolean {
        // The nullable cast turns a null service result into null instead of throwing.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Older API levels only have the deprecated NetworkInfo check.
            return connectivityManager?.activeNetworkInfo?.isConnected ?: false
        }

        // From API 23 on, any active network counts as available. Validation and internet
        // capability are not checked.
        connectivityManager ?: return false


        return connectivityManager.activeNetwork != null
    }
}
