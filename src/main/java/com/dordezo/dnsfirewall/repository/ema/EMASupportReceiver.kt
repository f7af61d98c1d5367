/*
 * Opens the support tickets screen through Router for any broadcast this receiver gets, whatever
 * its action.
 */
package com.dordezo.dnsfirewall.repository.ema

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.navigation.Router
import app.navigation.SupportInfoCollector
import dagger.android.AndroidInjection
import javax.inject.Inject

class EMASupportReceiver : BroadcastReceiver() {

    @Inject
    lateinit var appInfoProvider: SupportInfoCollector

    val LOG_TAG = EMASupportReceiver::class.java.simpleName

    override fun onReceive(context: Context, intent: Intent) {
        Log.d(LOG_TAG, "onReceive ${intent.action}")
        // Injection must come before the Router call, because appInfoProvider is a lateinit field
        // that stays unset until then.
        AndroidInjection.inject(this, context)
        Router.openSupportTickets(context, appInfoProvider)
    }
}
