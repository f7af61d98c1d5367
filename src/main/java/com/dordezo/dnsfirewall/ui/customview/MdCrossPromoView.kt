/*
 * Builds a row of image views, one for each listed package that the package manager can't find, in
 * the map's insertion order. refreshIcons clears and rebuilds the row, so it can be called again
 * whenever the install state may have changed.
 */
package com.dordezo.dnsfirewall.ui.customview

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.dordezo.dnsfirewall.R

/**
 * The home screen's cross-promo entry: icons of the recommended apps that are not installed yet
 * (a click opens the we-recommend list; the host sets the listener).
 */
class MdCrossPromoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Maps package name to icon; linkedMapOf keeps the order in which the icons appear.
     */
    private val apps = linkedMapOf(
        "com.dordezo.keepsolidsmartdns" to R.drawable.ic_we_recommend_smartdns,
        "com.dordezo.passwarden" to R.drawable.ic_we_recommend_pw,
        "com.simplexsolutionsinc.vpn_unlimited" to R.drawable.ic_we_recommend_vpnu,
    )

    init {
        orientation = HORIZONTAL
        refreshIcons()
    }

    fun refreshIcons() {
        // If every package is installed, the row ends up empty.
        removeAllViews()
        apps.filterKeys { !isInstalled(it) }.values.forEach { icon ->
            addView(ImageView(context).apply { setImageResource(icon) })
        }
    }

    private fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
