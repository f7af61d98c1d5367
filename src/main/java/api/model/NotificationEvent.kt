/*
 * Serializable notification payload: JSON link becomes url, alongside an optional id.
 */
package api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class NotificationEvent(
    @SerializedName("link") val url: String? = null,
    @SerializedName("id") val id: Int? = null
) : Serializable
