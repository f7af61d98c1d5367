/*
 * Forwards the fragment's lifecycle to the presenter and follows both the fragment and its view.
 * The presenter is attached in onCreate, before any view exists, hears onCreateView once the base
 * class has produced the view and onViewReady once it is created, and loses the view in onDestroy.
 * Creation callbacks reach the presenter after super and teardown ones before super, so view state
 * is still intact when the presenter handles them.
 */
package com.dordezo.dnsfirewall.ui.basemvp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.mvp.BaseView
import app.mvp.PresenterLifecycle
import com.dordezo.dnsfirewall.ui.base.BaseFragment

/**
 * A screen with a presenter: the presenter follows the fragment's lifecycle, results and saved state.
 */
abstract class BaseMvpFragment<V : BaseView, P : PresenterLifecycle<V>, VDB : ViewDataBinding> : BaseFragment<VDB>() {

    /**
     * Read right after super.onCreate, so it must be assigned by then.
     */
    abstract var presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
        presenter.onRestoreInstanceState(savedInstanceState)
        presenter.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The presenter is notified only after the base class has returned the view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        presenter.onCreateView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Runs before super, while the view hierarchy still exists; the fragment and its presenter
        // can outlive the view and get a new one later.
        presenter.onDestroyView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        // Detached after onDestroy so the presenter can still reach the view during its own
        // cleanup.
        presenter.detachView()
        super.onDestroy()
    }
}
