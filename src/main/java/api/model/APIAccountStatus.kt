package api.model

import com.google.gson.annotations.SerializedName

/**
 * createdAt and expiration may be missing from the response, giving null.
 */
data class APIAccountStatus(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("active")  val active: Boolean,
    @SerializedName("created_at") val createdAt: Long?,
    @SerializedName("expiration") val expiration: Long?,
    @SerializedName("is_stat_enabled") val isStatEnabled: Boolean
)
