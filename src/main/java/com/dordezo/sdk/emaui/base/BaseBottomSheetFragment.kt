/*
 * Bottom sheet base that inflates a data-binding layout chosen by the subclass and makes the sheet
 * open at full height. onCreateView inflates the binding, and onViewCreated registers a show
 * listener that calls adjustPeekHeight once the dialog is displayed.
 */
package com.dordezo.sdk.emaui.base

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.resources.ViewIds

abstract class BaseBottomSheetFragment<out VDB : ViewDataBinding> : BottomSheetDialogFragment() {

    private val className: String = this::class.java.simpleName

    open val LOG_TAG: String
        get() = className

    @LayoutRes
    abstract fun getLayoutId(): Int

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dataBinding: @UnsafeVariance VDB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Setting the lifecycle owner lets LiveData expressions in the layout update while this
        // fragment is active.
        dataBinding.lifecycleOwner = this
        return dataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.apply {
            // Runs on show because the sheet has its measured height only after the dialog is
            // displayed.
            setOnShowListener {
                adjustPeekHeight(it)
            }
        }
    }

    /**
     * adjustPeekHeight casts its argument, so passing null or any dialog that is not a
     * BottomSheetDialog makes it throw.
     */
    companion object {
        // Sets the peek height to the full height of the sheet so it opens expanded.
        @JvmStatic
        fun adjustPeekHeight(di: DialogInterface?) {
            (di as BottomSheetDialog).findViewById<View>(ViewIds.design_bottom_sheet)?.also { bs ->
                di.behavior.peekHeight = bs.height
                bs.parent.parent.requestLayout()
            }
        }
    }
}
