/*
 * Holds the base URL, helper regexes and the device language code, mapping any zh or pt variant to
 * its bare code.
 */
package app.helpers

import app.firewall.api.ServerConfig
import java.util.Locale

object AppUrlConfig {
    val suffixRegex = Regex("\\((.*)$")
    val schemeRegex = Regex("(.)+(://)")

    val trailingParenRegex = Regex("(?> \\(.+?\\))\$")

    /**
     * Built once, on first access of this object, with ServerConfig.baseUrl as a prefix.
     */
    val baseUrl = "https://${ServerConfig.baseUrl}my.provider.example/"

    fun getLanguageCode(): String {
        val language = Locale.getDefault().language

        return when {
            language.startsWith("zh") -> "zh"
            language.startsWith("pt") -> "pt"
            else -> language
        }
    }

}
