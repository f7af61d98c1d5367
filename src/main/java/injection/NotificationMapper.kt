package injection

import app.promo.PushNotification

/**
 * The caller supplies createdAt; every mapped message starts as not displayed.
 */
fun NotificationData.toPushMessage(createdAt: Long) =
        PushNotification(title = title, body = body, shortTitle = shortTitle, shortBody = shortBody,
                channelId = channelId, notificationId = notificationId, imageUrl = imageUrl,
                salesBannerUrl = salesBannerUrl, iconUrl = iconUrl, action = action, buttons = buttons, createdAt = createdAt,
                isDisplayed = false)
