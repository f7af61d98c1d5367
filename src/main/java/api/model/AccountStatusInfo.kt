/*
 * Gson model of the account status response; each property reads the snake_case key above it, so
 * is_stat_enabled fills dnsEnabled.
 */
package api.model

import com.google.gson.annotations.SerializedName

/**
 * createdAt and expiration may be missing from the response, giving null.
 */
data class AccountStatusInfo(
    @SerializedName("user_id") val userId: Long,
    @SerializedName("active")  val active: Boolean,
    @SerializedName("created_at") val createdAt: Long?,
    @SerializedName("expiration") val expiration: Long?,
    @SerializedName("is_stat_enabled") val dnsEnabled: Boolean,
    @SerializedName("all_domains_enabled") val allDomainsEnabled: Boolean
) {
    /**
     * Java-style accessor returning the same flag as active.
     */
    fun isActive(): Boolean = active
}
