package app.promo

import injection.PushNotificationResponse

class PushNotification (
    @a5.c("title") var title: String?,
    @a5.c("message") var message: String?,
    @a5.c("shortTitle") var shortTitle: String?,
    @a5.c("shortMessage") var shortMessage: String?,
    @a5.c("channelId") var channelId: Int,
    @a5.c("notificationId") var notificationId: Int,
    @a5.c("imageUrl") var imageUrl: String?,
    @a5.c("bannerUrl") var bannerUrl: String?,
    @a5.c("largeIconUrl") var largeIconUrl: String?,
    @a5.c("mainAction") var mainAction: String?,
    @a5.c("buttons") var buttons: ArrayList<PushNotificationResponse.Button>,
    @a5.c("created_at") val createdAt: Long,
    @a5.c("read") val read: Boolean
) {

    fun getDisplayMessage() : String? {
        // Falls back to the full message when the short one is null or empty.
        return if (shortMessage.isNullOrEmpty()) message else shortMessage
    }

    fun getDisplayTitle() : String? {
        // The title falls back the same way as the message.
        return if (shortTitle.isNullOrEmpty()) title else shortTitle
    }
}
