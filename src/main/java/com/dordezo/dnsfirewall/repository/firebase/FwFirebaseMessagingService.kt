/*
 * Receives Firebase Cloud Messaging pushes and token updates. onCreate injects SessionManager
 * first. onMessageReceived logs the message, parses its data map into NotificationData, and sends
 * a statistic on a background thread. It then hands the payload to handlePushNotification, which
 * converts it into a push message stamped with the current time and shows it through
 * NotificationHelper. onNewToken passes each new token to SessionManager on a background thread.
 */
package com.dordezo.dnsfirewall.repository.firebase

import android.annotation.SuppressLint
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dordezo.dnsfirewall.app.FwApplication
import app.helpers.NotificationHelper
import app.session.SessionManager
import injection.NotificationData
import injection.toPushMessage
import javax.inject.Inject

class FwFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var fwFacade: SessionManager

    val LOG_TAG = FwFirebaseMessagingService::class.java.simpleName

    override fun onCreate() {
        (applicationContext as FwApplication).androidInjector().inject(this)
        super.onCreate()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        super.onMessageReceived(remoteMessage)

        Log.d(
            LOG_TAG,
            "onMessageReceived ${remoteMessage.notification?.title} ${remoteMessage.notification?.body}"
        )

        for (entry in remoteMessage.data) {
            Log.d(
                LOG_TAG,
                "onMessageReceived ${entry.key} ${entry.value}"
            )
        }

        // If NotificationData rejects the data map with IllegalArgumentException, the message is
        // dropped with no statistic and no notification.
        val payload = try {
            NotificationData(remoteMessage.data)
        } catch (e: IllegalArgumentException) {
            return
        }

        // The statistic call runs on a new thread, so the notification is shown without waiting
        // for it.
        Thread {
            fwFacade.pushStatistic(3, payload.notificationId)
        }.start()

        handlePushNotification(payload)
    }

    fun handlePushNotification(payload: NotificationData) {
        val notification = payload.toPushMessage(System.currentTimeMillis())

        Log.d(
            LOG_TAG,
            "newPushNotification ${notification.notificationId}"
        )

        NotificationHelper.showNotification(FwApplication.getInstance(), notification)
    }

    @SuppressLint("CheckResult")
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(
            LOG_TAG,
            "onNewToken firebase token received"
        )
        // The token is saved on a new thread, so onNewToken returns without waiting for the save.
        Thread {
            fwFacade.saveFirebaseToken(token)
        }.start()
    }
}
