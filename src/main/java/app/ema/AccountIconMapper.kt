/*
 * Maps a creator id to resources by comparing it with this app's own package. Any other id, null
 * included, yields the -1 marker. The creator text reuses the title lookup.
 */
package app.ema

import app.resources.DrawableRes2
import app.resources.StringResources

/**
 * Name and icon of the app that saved an account in the system account list (its creator id is
 * that app's package); -1 for an app this one doesn't know.
 */
object AccountIconMapper {

    private const val DNS_FIREWALL = "com.dordezo.dnsfirewall"

    fun getTitleRes(creatorId: String?): Int =
        if (creatorId == DNS_FIREWALL) StringResources.S_PRODUCT_DNS_FIREWALL_NAME else -1

    fun getIconRes(creatorId: String?): Int =
        if (creatorId == DNS_FIREWALL) DrawableRes2.ema_xauth_app_icon_fw else -1

    fun getCreatorTextRes(creatorId: String?): Int = getTitleRes(creatorId)
}
