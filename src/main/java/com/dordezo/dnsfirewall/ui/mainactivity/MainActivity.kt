/*
 * Hosts the main screen's presenter and gives it every intent, both the launching one and any
 * delivered later to the running instance, so deep links and notification banners are routed from
 * one place. If the instance state has already been saved, handling waits until the activity is
 * resumed.
 */
package com.dordezo.dnsfirewall.ui.mainactivity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpActivity

import app.mainactivity.MainPresenterContract
import app.mainactivity.MainViewContract

import javax.inject.Inject

class MainActivity: BaseMvpActivity<MainViewContract, MainPresenterContract>(), MainViewContract {
    @Inject
    override lateinit var presenter: MainPresenterContract

    override fun getLayoutId(): Int = R.layout.activity_main

    fun clearPendingDeepLink() {
        presenter.clearDeepLink()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    // Defers handling while the instance state is already saved
    @SuppressLint("CheckResult")
    fun handleIntent(intent: Intent?) {
        if (isOnSaveInstanceStateCalled()) {
            // The deferred call goes back through handleIntent and repeats the saved-state check,
            // so the presenter only receives the intent once that check passes.
            runWhenResumed {
                handleIntent(intent)
            }
        } else {
            presenter.processIntent(intent)
        }
    }

    fun openDeepLink() {
        presenter.openDeepLink()
    }
}
