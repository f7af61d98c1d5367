/*
 * Both values are computed on each access, so they follow the current development flag rather than
 * its value at start. The prefix goes in front of the host's first label.
 */
package app.firewall.api

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.SXDevAppInfoManager

/**
 * Where the firewall API lives by default. [baseUrl] is the host prefix of the app's servers ("dev-" when the
 * manifest asks for the development servers, as UrlRotator does); [defaultLabel] is the Retrofit base URL of the
 * firewall API. RotatorInterceptor replaces its scheme and host with the rotator's current firewall URL.
 */
object ServerConfig {

    val baseUrl: String
        get() = if (SXDevAppInfoManager.isDevApi()) "dev-" else ""

    fun defaultLabel(): String = "https://${baseUrl}fw-api.primary-service.example/api/v1/"
}
