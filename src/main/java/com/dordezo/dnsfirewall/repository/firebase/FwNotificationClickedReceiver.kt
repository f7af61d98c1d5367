/*
 * Handles a tap on a notification. After injection, it reads the notification id and KSID extras
 * and cancels the notification. When a KSID is present, it also closes system dialogs and sends a
 * statistic off the main thread. It then opens either the address in INTENT_URL or MainActivity,
 * copying every incoming extra onto the launched intent.
 */
package com.dordezo.dnsfirewall.repository.firebase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.helpers.NotificationHelper
import app.session.SessionManager
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity
import dagger.android.AndroidInjection
import javax.inject.Inject

class FwNotificationClickedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var fwFacade: SessionManager
    val LOG_TAG = FwNotificationClickedReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {

        // Injection comes first because fwFacade is used further down.
        AndroidInjection.inject(this, context)

        // Missing extras default to -1. The id is passed to cancelNotification even then, but a
        // KSID of -1 skips the dialog close and the statistic.
        val notificationId = intent.getLongExtra("INTENT_NOTIFICATION_ID", -1)
        val notificationKSID = intent.getIntExtra("INTENT_NOTIFICATION_KSID", -1)

        Log.d(
            LOG_TAG,
            "onReceive notificationId=$notificationId"
        )
        Log.d(
            LOG_TAG,
            "onReceive notificationKSID=$notificationKSID"
        )

        NotificationHelper.cancelNotification(context, notificationId)

        if (notificationKSID != -1) {
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            Thread {
                fwFacade.pushStatistic(4, notificationKSID)
            }.start()
        }

        val bannerUrl = intent.getStringExtra("INTENT_NOTIFICATION_BANNER_URL")
        // A non-empty banner URL always opens MainActivity, even when INTENT_URL is set. Without a
        // banner URL, a non-empty INTENT_URL opens that address; an empty or missing one opens
        // MainActivity.
        if (bannerUrl.isNullOrEmpty()) {
            val url = intent.getStringExtra("INTENT_URL")
            if (url.isNullOrEmpty()) {
                openMainActivity(context, intent)
            } else {
                openUrl(context, intent, url)
            }
        } else {
            openMainActivity(context, intent)
        }
    }

    fun openUrl(context: Context, intent: Intent, url: String) {
        val uri = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Copies all extras of the incoming broadcast, including the notification ids, onto
            // the view intent.
            putExtras(intent)
        }
        context.startActivity(uri)
    }

    fun openMainActivity(context: Context, intent: Intent) {
        val notificationIntent = Intent(context, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtras(intent)
        }
        context.startActivity(notificationIntent)
    }
}
