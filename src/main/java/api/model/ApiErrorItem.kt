/*
 * Gson maps an API error's code, and its description field into message.
 */
package api.model

import com.google.gson.annotations.SerializedName

data class ApiErrorItem(
    @SerializedName("code") val code: Int? = null,
    @SerializedName("description") val message: String? = null)
