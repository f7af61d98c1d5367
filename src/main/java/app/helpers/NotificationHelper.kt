/*
 * Builds and posts notifications from PushNotification objects. showNotification creates the tap
 * intent and loads the large icon. It adds one action per button and then moves the notification
 * onto its per-type channel before posting. Every tap or button intent is a broadcast to
 * FwNotificationClickedReceiver. When a path is given, the broadcast also carries a deep link
 * built from that path. The request-code counter is shared state across all intents built here.
 */
package app.helpers

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.dordezo.dnsfirewall.R
import app.promo.PushNotification
import com.dordezo.dnsfirewall.repository.firebase.FwNotificationClickedReceiver
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("NewApi")
object NotificationHelper {
    @JvmField
    val LOG_TAG: String = NotificationHelper::class.java.simpleName

    private const val DEFAULT_CHANNEL_ID = "com.dordezo.dnsfirewall.utils.fcm.channel.id"

    /**
     * The Long id is narrowed with toInt to match the Int id that showNotification posts with.
     */
    fun cancelNotification(context: Context?, notificationId: Long?) {
        if (context != null && notificationId != null) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            if (manager != null) {
                manager.cancel(notificationId.toInt())
            }
        }
    }

    /**
     * PendingIntent.getBroadcast treats intents that differ only in extras as one when the request
     * code matches. A fresh code per call stops FLAG_UPDATE_CURRENT from overwriting the extras of
     * another notification or button.
     */
    @JvmField
    val requestCodeCounter = AtomicInteger(1)

    fun createBroadcastIntent(context: Context, notification: PushNotification): PendingIntent {
        val intent = Intent(context, FwNotificationClickedReceiver::class.java).apply {
            // The same id goes in twice, once widened to Long and once as it is.
            putExtra("INTENT_NOTIFICATION_ID", notification.notificationId.toLong())
            putExtra("INTENT_NOTIFICATION_KSID", notification.notificationId)
            putExtra("INTENT_NOTIFICATION_BANNER_URL", notification.bannerUrl)
        }
        return PendingIntent.getBroadcast(
            context,
            requestCodeCounter.getAndIncrement(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun createUrlIntent(context: Context, url: String, notification: PushNotification): PendingIntent {
        val intent = Intent(context, FwNotificationClickedReceiver::class.java).apply {
            putExtra("INTENT_NOTIFICATION_ID", notification.notificationId.toLong())
            putExtra("INTENT_NOTIFICATION_KSID", notification.notificationId)
            // The URL extra is the only difference from createBroadcastIntent.
            putExtra("INTENT_URL", url)
            putExtra("INTENT_NOTIFICATION_BANNER_URL", notification.bannerUrl)
        }
        return PendingIntent.getBroadcast(
            context,
            requestCodeCounter.getAndIncrement(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun buildDeepLink(uri: String?): String? {
        val deepLinkPrefix = "dnsfirewall://"
        return if (uri?.startsWith(deepLinkPrefix) == true) {
            uri
        } else if (!uri.isNullOrEmpty()) {
            "$deepLinkPrefix$uri"
        } else {
            null
        }
    }

    fun loadBitmap(url: String?): Bitmap? {
        var bmIcon: Bitmap? = null
        // The fetch runs synchronously on the calling thread. Any exception is printed and gives
        // null, so a failed download never stops the notification.
        try {
            if (url != null) {
                val iconUrl = URL(url)
                val conn = iconUrl.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val iconIs = conn.inputStream
                bmIcon = BitmapFactory.decodeStream(iconIs)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bmIcon
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannel(context: Context, id: String, name: String): String {
        val notificationChannel = NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager?.let {
            val channels = it.notificationChannels
            for (channel in channels) {
                // Ids are compared ignoring case, so an existing channel is reused and its own id
                // returned. Otherwise the channel is created with high importance. Without a
                // manager, id is returned and nothing is created.
                if (channel.id.equals(id, ignoreCase = true)) {
                    // already exists
                    return channel.id!!
                }
            }
            it.createNotificationChannel(notificationChannel)
        }
        return id
    }

    fun getChannelId(id: Int): String {
        // Example: type 2 gives the default id plus ".2.4", types 1 and 3 give ".3", and any other
        // type gives ".4". getChannelName supplies the matching names, and an empty name for other
        // types.
        return when (id) {
            2 -> DEFAULT_CHANNEL_ID + ".2" + ".4"
            1, 3 -> DEFAULT_CHANNEL_ID + ".3"
            else -> DEFAULT_CHANNEL_ID + ".4"
        }
    }

    fun getChannelName(id: Int): String {
        return when (id) {
            2 -> "DNS Firewall Deals"
            1, 3 -> "Account notifications"
            else -> ""
        }
    }

    fun createActionIntent(context: Context, notification: PushNotification, index: Int): PendingIntent {
        // index must lie within buttons. The button's action goes through the same
        // deep-link-or-broadcast choice as the main action.
        return createNotificationIntent(context, notification.buttons[index].action, notification)
    }

    /**
     * Deeplink or BroadcastIntent
     */
    fun createNotificationIntent(context: Context, path: String?, notification: PushNotification): PendingIntent {
        val deeplink = buildDeepLink(path)
        // Since buildDeepLink returns null only for null or empty paths, any non-empty path
        // becomes a URL intent.
        return if (deeplink.isNullOrEmpty()) {
            createBroadcastIntent(context, notification)
        } else {
            createUrlIntent(context, deeplink, notification)
        }
    }

    /**
     * Show notification from PushNotification class
     */
    fun showNotification(context: Context, notification: PushNotification?) {
        if (notification == null) return

        val notificationId = notification.notificationId

        val notificationIntent =
            createNotificationIntent(context, notification.mainAction, notification)

        var largeIcon = loadBitmap(notification.largeIconUrl)
        val applicationContext = context.applicationContext
        // A null URL or a failed download falls back to the bundled notification icon.
        if (largeIcon == null) {
            largeIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_vpnu_sdk_notification)
        }

        //build notification
        val notificationBuilder = NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_vpnu_sdk_notification)
            .setLargeIcon(largeIcon)
            .setVibrate(longArrayOf(1000, 300, 1000))
            .setLights(Color.BLUE, 3000, 3000)
            .setContentTitle(notification.getDisplayTitle())
            .setContentText(notification.getDisplayMessage())
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.getDisplayMessage()))
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setWhen(System.currentTimeMillis())
            .setShowWhen(true)
            .setContentIntent(notificationIntent)
            .setAutoCancel(true)

        if (notification.buttons.isNotEmpty()) {
            addNotificationActions(context, notification, notificationBuilder)
        }

        // This must run after the builder was created with DEFAULT_CHANNEL_ID. On API 26 and above
        // it replaces that channel with the per-type one, creating it first if needed.
        applyChannel(context, notificationBuilder, notification.channelId)

        // Posting with an id that is already shown replaces that notification.
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.notify(notificationId, notificationBuilder.build())
    }

    fun addNotificationActions(
        context: Context,
        notification: PushNotification,
        notificationBuilder: NotificationCompat.Builder
    ) {
        for (i in notification.buttons.indices) {
            val actionIntent = createActionIntent(context, notification, i)
            // Icon 0 means the action has no icon of its own; each button gets its own request
            // code through createActionIntent.
            val action = NotificationCompat.Action(0, notification.buttons[i].title, actionIntent)
            notificationBuilder.addAction(action)
        }
    }

    /**
     * Set notification channel if necessary
     */
    fun applyChannel(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        channelId: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val realChannelId = createNotificationChannel(context, getChannelId(channelId), getChannelName(channelId))

            if (realChannelId.isNotEmpty()) {
                notificationBuilder.setChannelId(realChannelId)
            }
        }
    }

}
