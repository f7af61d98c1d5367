package app.helpers

import androidx.annotation.StringRes
import com.dordezo.dnsfirewall.app.FwApplication

object StringResources {
    fun getString(@StringRes resourceId: Int?, vararg formatArgs: Any): String {
        // Null, zero or negative ids give an empty string without a lookup.
        return if (resourceId != null && resourceId > 0) {
            if (formatArgs.isNotEmpty()) {
                FwApplication.getInstance().applicationContext.resources.getString(resourceId, *formatArgs)
            } else {
                FwApplication.getInstance().applicationContext.resources.getString(resourceId)
            }
        } else {
            ""
        }
    }

    /**
     * Looks up a string by its resource name in the com.dordezo.dnsfirewall package.
     */
    fun getStringByName(name: String?, doubleCheck: Boolean = false, vararg formatArgs: Any): String {
        return if (name.isNullOrEmpty()) {
            ""
        } else {
            val resources = FwApplication.getInstance().applicationContext.resources

            // The name is upper-cased with the root locale before lookup, so resource names
            // must be upper case.
            val resID = resources.getIdentifier(
                name.toUpperCase(java.util.Locale.ROOT), "string",
                "com.dordezo.dnsfirewall"
            )
            // A missing resource or a formatting failure returns the name itself. For example,
            // "promo_title" with no resource comes back as "promo_title".
            if (resID > 0) {
                try {
                    if (formatArgs.isNotEmpty()) {
                        resources.getString(resID, *formatArgs)
                    } else {
                        resources.getString(resID)
                    }
                } catch (e: Exception) {
                    name
                }
            } else {
                name
            }
        }
    }
}
