/*
 * Describes a recommended app by string and drawable resource ids, package and url, with a mutable
 * selection flag.
 */
package app.promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class RecommendedApp (
    @StringRes val appName: Int,
    @StringRes val appDescription: Int,
    @DrawableRes val icon: Int,
    val appPackage: String,
    val url: String
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var isSelected: Boolean = false

    override fun toString(): String {
        return "WeRecommend(appName=$appName, appDescription=$appDescription, icon=$icon, appPackage=$appPackage, url=$url)"
    }
}
