/*
 * Converts parsed notification data into a PushNotification, renaming fields, copying buttons into
 * PushNotificationResponse.Button entries and stamping createdAt, with the message marked unread.
 */
package injection

import app.promo.PushNotification

fun NotificationData.toPushMessage(createdAt: Long) =
        PushNotification(title = title, message = body, shortTitle = shortTitle, shortMessage = shortBody,
                channelId = channelId, notificationId = notificationId, imageUrl = imageUrl,
                bannerUrl = salesBannerUrl, largeIconUrl = iconUrl, mainAction = action,
                buttons = ArrayList(buttons.map { PushNotificationResponse.Button(it.text, it.path) }), createdAt = createdAt,
                read = false)
