/*
 * Reacts to a broadcast whose action is VPNUConfigurator.ON_NOTIFICATION_CLICK_ACTION by bringing
 * MainActivity forward. Any other action is only logged.
 */
package com.dordezo.dnsfirewall.repository

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator
import com.dordezo.dnsfirewall.ui.mainactivity.MainActivity

class ServiceNotificationClickBroadcastReceiver : BroadcastReceiver() {

    val LOG_TAG = ServiceNotificationClickBroadcastReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {

        Log.d(LOG_TAG, "onReceive action=${intent.action}")

        val action = intent.action
        if (action == VPNUConfigurator.ON_NOTIFICATION_CLICK_ACTION) {
            try {
                // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP
                // removes any activities stacked above an existing MainActivity.
                context.startActivity(Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
