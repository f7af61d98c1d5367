/*
 * Gives bottom sheet screens the same BaseView surface as activities, mostly by forwarding toasts,
 * errors and the loading dialog to the hosting BaseActivity. Injection runs in onAttach, the
 * layout is inflated through data binding with this fragment as lifecycle owner, and onViewCreated
 * wires an optional back button and hides the keyboard. The dialog is a FullSizeBottomSheetDialog
 * sized from a dimension resource. Subclasses that return true from showFullSize get their sheet
 * expanded each time it is shown. Runnables queued with addRunAtResume run when the fragment next
 * resumes.
 */
package com.dordezo.dnsfirewall.ui.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import di.FragmentInjector
import app.helpers.DisplayUtils
import app.mvp.BaseView
import app.navigation.Router
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dordezo.dnsfirewall.R
import java.util.concurrent.LinkedBlockingQueue

abstract class BaseBottomSheetFragment<VDB : ViewDataBinding> : BottomSheetDialogFragment(),
    BaseView {

    open val LOG_TAG: String = this::class.java.simpleName

    /**
     * Set in onCreateView; reading it before then throws, because the property is lateinit.
     */
    lateinit var dataBinding: VDB
    /**
     * Drained in order on each onResume; callers can also check whether it is empty and clear it.
     */
    private val runAtResumeQueue = LinkedBlockingQueue<Runnable>()

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Delegates to the host activity's router; getBaseActivity casts, so this throws when the
     * fragment is detached or hosted by another activity type.
     */
    override fun getBaseRouter(): Router? {
        return getBaseActivity().getBaseRouter()
    }

    /**
     * Throws unless a subclass overrides it; the same holds for getParentRouter and logScreenView.
     */
    @Throws(IllegalAccessException::class)
    open fun getChildRouter(): Router {
        throw IllegalAccessException("Don't use this")
    }

    @Throws(IllegalAccessException::class)
    open fun getParentRouter(): Router {
        throw IllegalAccessException("Don't use this")
    }

    fun addRunAtResume(runnable: Runnable) {
        runAtResumeQueue.add(runnable)
    }

    fun isRunAtResumeQueueEmpty(): Boolean {
        return runAtResumeQueue.isEmpty()
    }

    fun clearRunAtResume() {
        runAtResumeQueue.clear()
    }

    /**
     * Returning true makes onCreateDialog register configureBottomSheet, which expands the sheet
     * on show.
     */
    open fun showFullSize(): Boolean {
        return false
    }

    open fun getParentBaseFragment(): BaseFragment<*>? {
        return parentFragment as? BaseFragment<*>
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, so injected members are set before the rest of the fragment
        // lifecycle starts.
        FragmentInjector.inject(this)

        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is this fragment's dialog theme, passed on so the custom dialog uses it.
        val dialog = FullSizeBottomSheetDialog(requireContext(), theme)

        if (showFullSize()) {
            // The listener fires on every show, so the sheet is expanded again each time the
            // dialog reappears.
            dialog.setOnShowListener { di: DialogInterface ->
                configureBottomSheet(dialog, this, di)
            }
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Binding expressions observe LiveData against this fragment's lifecycle.
        dataBinding.lifecycleOwner = this

        return dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        // A runnable queued while the queue is draining also runs in this same pass.
        while (runAtResumeQueue.peek() != null) {
            val runnable: Runnable? = runAtResumeQueue.poll()
            runnable?.run()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // to prevent clicking on views below
        view.isClickable = true

        // init common views (back button)
        view.findViewById<View>(R.id.backIV)?.setOnClickListener {
            onBackClicked(this, it)
        }

        DisplayUtils.hideKeyboard(activity)
    }

    /**
     * Intentionally empty for bottom sheets.
     */
    override fun reauth() {

    }

    override fun getBaseFragment(): BaseFragment<*>? {
        return null
    }

    override fun getBaseActivity(): BaseActivity {
        return activity as BaseActivity
    }

    override fun isFragment(): Boolean {
        return true
    }

    override fun removeArgument(key: String) {
        // The key is removed from the existing bundle, which is then assigned back, so other
        // arguments stay; nothing happens when there are no arguments.
        arguments?.let { args ->
            args.remove(key)
            arguments = args
        }
    }

    /**
     * Each forwarder below returns silently when detached, then casts the activity; the cast
     * throws if the host is not a BaseActivity.
     */
    open fun showError(@StringRes resId: Int) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showErrorResource(resId)
    }

    override fun showError(error: String?) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showError(error)
    }

    override fun showProgressDialog() {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showProgressDialog()
    }

    override fun hideProgressDialog() {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).hideProgressDialog()
    }

    override fun showToast(@StringRes resId: Int) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showToast(resId)
    }

    open fun showToast(message: String?) {
        if (activity == null) {
            return
        }

        (activity as BaseActivity).showToastMessage(message)
    }

    @Throws(IllegalAccessException::class)
    open fun logScreenView() {
        throw IllegalAccessException("")
    }

    override fun getLifecycleOwner() : LifecycleOwner {
        return this
    }

    companion object {

        /**
         * Looks up the sheet container by the material library's id and forces it expanded; the
         * registered callback ignores state changes and slides, and a missing container is
         * skipped.
         */
        private fun configureBottomSheet(
            dialog: FullSizeBottomSheetDialog,
            fragment: BaseBottomSheetFragment<*>,
            dialogInterface: DialogInterface
        ) {
            val bottomSheetDialog = dialog

            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val bottomSheetBehavior: BottomSheetBehavior<FrameLayout> =
                    BottomSheetBehavior.from(bottomSheet)

                bottomSheetBehavior.addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int
                    ) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                })

                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /**
         * Hides the keyboard first, then dismisses the sheet.
         */
        private fun onBackClicked(fragment: BaseBottomSheetFragment<*>, it: View) {
            DisplayUtils.hideKeyboard(fragment.activity)
            fragment.dismiss()
        }
    }

    /**
     * Sizes the window after super.onCreate: the width comes from bottom_sheet_width when that
     * resource resolves, otherwise MATCH_PARENT, and the height is always MATCH_PARENT.
     */
    class FullSizeBottomSheetDialog(context: Context, theme: Int) :
        BottomSheetDialog(context, theme) {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            val width = try {
                // getDimension throws Resources.NotFoundException when the dimen is absent, and
                // the catch turns that into full width; toInt truncates, so 400.7px becomes 400.
                context.resources.getDimension(R.dimen.bottom_sheet_width).toInt()
            } catch (e: Exception) {
                ViewGroup.LayoutParams.MATCH_PARENT
            }

            window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }


    /**
     * Built from the class name, so every instance of one subclass shares this tag.
     */
    val fragmentTag: String
        get() = this::class.java.name
}
