/*
 * Couples a BaseFragment to an MVP presenter: it attaches the view in onCreate, notifies the
 * presenter once the view exists, lets it save and restore state, and detaches it in onDestroy.
 */
package com.dordezo.sdk.emaui.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import mvp.MvpPresenter
import mvp.ProgressView

abstract class BaseMvpFragment<V : ProgressView,
        P : MvpPresenter<V>,
        VDB : ViewDataBinding> : BaseFragment<VDB>() {

    abstract val presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is unchecked, so a subclass that does not implement V is not caught here.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
        presenter.restoreState(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        presenter.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    abstract override fun hideProgress()

    abstract override fun showProgress()
}
