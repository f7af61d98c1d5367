/*
 * Turns incoming intents into one pending deep link. If fragments are already shown, it routes the
 * link at once; otherwise it shows the splash screen and keeps the link for a later openDeepLink
 * call. deepLink survives state saves and is cleared once it is handed to the router or when
 * clearDeepLink is called.
 */
package com.dordezo.dnsfirewall.ui.mainactivity

import android.content.Intent
import android.util.Log

import com.evernote.android.state.StateReflection

import app.helpers.urlEncode

import app.mvp.BasePresenter

import app.mainactivity.MainPresenterContract
import app.mainactivity.MainViewContract

import javax.inject.Inject

class MainActivityPresenter @Inject constructor() : BasePresenter<MainViewContract>(), MainPresenterContract {

    @StateReflection
    private var deepLink: String? = null
    override fun processIntent(intent: Intent?) {
        Log.d(LOG_TAG, "processIntent intent=$intent")
        val bannerUrl = intent?.getStringExtra("INTENT_NOTIFICATION_BANNER_URL")
        // A non-empty banner extra wins and the intent's data is ignored; if both are empty, the
        // previous pending link is kept.
        val data = if (bannerUrl.isNullOrEmpty()) intent?.data?.toString() else null
        deepLink = when {
            !bannerUrl.isNullOrEmpty() ->
                "dnsfirewall://internal_sales_banner?url=${bannerUrl.urlEncode()}"
            !data.isNullOrEmpty() ->
                data
            else -> deepLink
        }
        // clear deeplink
        intent?.data = null

        (view?.baseActivity)?.intent = intent
        // Writing the stripped intent back to the activity keeps the same link from being read
        // again; with no view, the link simply stays pending.
        val baseRouter = view?.baseRouter ?: return
        if (baseRouter.hasFragments()) {
            openDeepLink()
        } else {
            baseRouter.showSplash()
        }
    }

    override fun onResume() {
        super.onResume()
        fwFacade.refreshStatus()
        fwFacade.refreshAccountStatus()
    }

    override fun openDeepLink() {
        Log.d(LOG_TAG, "openDeepLink deepLink=$deepLink")
        if (!deepLink.isNullOrEmpty()) {
            (view?.baseActivity)?.let { activity ->
                view?.baseRouter?.handleDeepLink(
                    activity,
                    deepLink, preferencesManager
                )
                deepLink = null
            }
        }
    }

    override fun clearDeepLink() {
        deepLink = null
    }
}
