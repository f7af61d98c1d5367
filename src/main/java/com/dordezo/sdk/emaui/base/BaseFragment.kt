/*
 * Fragment base for screens built with data binding: it inflates the subclass layout, ties the
 * binding to the fragment lifecycle and round-trips annotated fields through StateSaver. On resume
 * it sets the host JalnoNixActivity's soft input mode, forcing adjust-pan on TV and Fire TV
 * devices. It also routes errors to alert dialogs with an OK button and can broadcast support data
 * to the app's own package. Subclasses must supply progress handling and, where a keyboard is
 * used, hideKeyboard.
 */
package com.dordezo.sdk.emaui.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import com.evernote.android.state.StateSaver
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.StringUtils
import com.dordezo.sdk.emaui.activity.JalnoNixActivity
import com.dordezo.sdk.emaui.model.EMASupportData
import app.ema.AlertDialogHelper
import app.ema.EmaPreferences
import app.ema.UiUtils
import app.resources.StringResources
import mvp.ProgressView

abstract class BaseFragment<out VDB : ViewDataBinding> : Fragment(), ProgressView {

    private val className: String = this::class.java.simpleName

    open val LOG_TAG: String
        get() = className

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Set in onCreateView; touching it before then throws UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: @UnsafeVariance VDB
        private set

    abstract override fun showProgress()

    abstract override fun hideProgress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

    open val fragmentTag: String
        get() {
            return LOG_TAG
        }

    /**
     * On TV devices adjust-pan always wins: a subclass returning SOFT_INPUT_ADJUST_RESIZE from
     * getSoftInputMode still gets SOFT_INPUT_ADJUST_PAN there, and a host that is not a
     * JalnoNixActivity gets no mode at all.
     */
    override fun onResume() {
        super.onResume()
        (activity as? JalnoNixActivity)?.let { authActivity ->
            authActivity.applySoftInputMode(if (UiUtils.isTvDevice(authActivity) || UiUtils.isAmazonFireTv(authActivity)) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN else getSoftInputMode())
        }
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

    /**
     * Super runs first, then StateSaver writes its fields into the same bundle that onCreate
     * restores from.
     */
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

    /**
     * requireContext throws IllegalStateException when the fragment is not attached, so call this
     * only while attached.
     */
    fun getResourceString(@StringRes stringResId: Int): String = StringUtils.getStringById(requireContext(), stringResId)

    fun sendSupportBroadcast() {
        // The action is the package name plus a suffix, so a package a.b gives the action
        // a.b.OpenSupportScreen.
        val intent = Intent("${requireContext().applicationContext.packageName}.OpenSupportScreen")
        intent.putExtra(
            "broadcast_support_data",
            EMASupportData(
                EmaPreferences.getLastLogin(),
                EmaPreferences.getLastException()
            )
        )
        // Restricting the intent to this app's package keeps the broadcast from reaching receivers
        // in other apps.
        intent.setPackage(requireContext().applicationContext.packageName)
        requireContext().applicationContext.sendBroadcast(intent)
    }
}
