/*
 * Forwards each activity lifecycle callback, result and saved-state event to the presenter. It
 * attaches this activity as the presenter's view in onCreate and detaches it in onDestroy.
 * Start-side callbacks reach the presenter after super and stop-side ones before super, so the
 * presenter runs while the activity is fully in that state.
 */
package com.dordezo.dnsfirewall.ui.basemvp

import android.content.Intent
import android.os.Bundle
import app.mvp.BaseView
import app.mvp.PresenterLifecycle
import com.dordezo.dnsfirewall.ui.base.BaseActivity

/**
 * An activity with a presenter: the presenter follows the activity's lifecycle, results and saved state.
 */
abstract class BaseMvpActivity<V : BaseView, P : PresenterLifecycle<V>> : BaseActivity() {

    /**
     * Read right after super.onCreate, so a subclass must have assigned it by then.
     */
    abstract var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
        presenter.onRestoreInstanceState(savedInstanceState)
        presenter.onCreate()
        presenter.onViewReady()
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        presenter.detachView()
        super.onDestroy()
    }
}
