/*
 * Holds a push notification whose fields are read by Gson under the JSON keys named in the
 * annotations. It chooses the text to display by preferring the short title or message over the
 * full one.
 */
package app.promo

import com.google.gson.annotations.SerializedName
import injection.PushNotificationResponse

class PushNotification (
    @SerializedName("title") var title: String?,
    @SerializedName("message") var message: String?,
    @SerializedName("shortTitle") var shortTitle: String?,
    @SerializedName("shortMessage") var shortMessage: String?,
    @SerializedName("channelId") var channelId: Int,
    @SerializedName("notificationId") var notificationId: Int,
    @SerializedName("imageUrl") var imageUrl: String?,
    @SerializedName("bannerUrl") var bannerUrl: String?,
    @SerializedName("largeIconUrl") var largeIconUrl: String?,
    @SerializedName("mainAction") var mainAction: String?,
    @SerializedName("buttons") var buttons: ArrayList<PushNotificationResponse.Button>,
    @SerializedName("created_at") val createdAt: Long,
    @SerializedName("read") val read: Boolean
) {

    fun getDisplayMessage() : String? {
        // An empty short message counts as absent. For example, shortMessage "" with message "Hi"
        // gives "Hi", and if both are missing the result is null.
        return if (shortMessage.isNullOrEmpty()) message else shortMessage
    }

    fun getDisplayTitle() : String? {
        return if (shortTitle.isNullOrEmpty()) title else shortTitle
    }
}
