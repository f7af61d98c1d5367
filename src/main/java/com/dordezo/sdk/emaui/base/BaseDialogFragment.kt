/*
 * Dialog fragment base that inflates a subclass-chosen data-binding layout, saves and restores
 * annotated fields through StateSaver around onCreate and onSaveInstanceState, and shows errors as
 * alerts with an OK button. On each resume it asks a JalnoNixActivity host to apply
 * getSoftInputMode, which defaults to adjust-pan. Progress and keyboard hooks are empty defaults,
 * except hideKeyboard, which throws.
 */
package com.dordezo.sdk.emaui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import com.evernote.android.state.StateSaver
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import app.ema.AlertDialogHelper
import app.resources.StringResources
import mvp.ProgressView

abstract class BaseDialogFragment<out VDB : ViewDataBinding> : DialogFragment(), ProgressView {

    private val className: String = this::class.java.simpleName

    open val LOG_TAG: String
        get() = className

    @LayoutRes
    abstract fun getLayoutId(): Int

    lateinit var dataBinding: @UnsafeVariance VDB
        private set

    /**
     * Empty by default, so the dialog shows no progress indicator unless a subclass overrides it.
     */
    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so fields written by onSaveInstanceState are back before
        // onCreateView uses them.
        StateSaver.restoreInstanceState(this, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Defaults to LOG_TAG, which is the runtime subclass's simple name unless overridden.
     */
    open val fragmentTag: String
        get() {
            return LOG_TAG
        }

    override fun onResume() {
        // When the host is not a JalnoNixActivity the as? cast yields null and no mode is applied.
        super.onResume()
        (activity as? JalnoNixActivity)?.applySoftInputMode(getSoftInputMode())
    }

    open fun getSoftInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
    }

    open fun onShowKeyboard() {
    }

    open fun onHideKeyboard() {
    }

    // Subclasses that show a keyboard must override this.
    override fun hideKeyboard() {
        throw IllegalAccessException("Need override")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }

    override fun showError(ex: String?) {
        AlertDialogHelper.showDialogWithMessageRes(activity, ex, StringResources.S_OK, null)
    }

    override fun showError(@StringRes errorId: Int) {
        AlertDialogHelper.showSimpleDialog(activity, errorId, StringResources.S_OK, null)
    }
}
