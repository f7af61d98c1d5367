/*
 * Bottom sheet that offers the other two-factor methods as tappable rows and reports the tapped
 * method code to a listener. updateMethodViews shows a row only when methodsAvailableMapping marks
 * its code true, then hides the row for selectedTFAMethod. onViewCreated wires the clicks and
 * calls updateMethodViews once, so the mapping and selected method must be set before the view is
 * created, or updateMethodViews called again afterwards.
 */
package com.dordezo.sdk.emaui.fragment.tfa

import android.os.Bundle
import android.view.View
import app.ema.gone
import app.ema.visible
import app.resources.EmaLayoutIds
import com.dordezo.sdk.emaui.base.BaseBottomSheetFragment
import listener.OnMethodSelectedListener
import app.binding.generated.TfaMethodSelectorBinding

// Method codes: 2 = authenticator, 3 = email, 10 = recovery code
class EmaTfaMethodSelectorBottomSheet : BaseBottomSheetFragment<TfaMethodSelectorBinding>() {

    var onMethodSelectedListener: OnMethodSelectedListener? = null
    /**
     * Keys missing from the map count as unavailable, because a row is shown only when its value
     * is exactly true. A null map makes updateMethodViews dismiss the sheet.
     */
    var methodsAvailableMapping: HashMap<Int, Boolean>? = null
    /**
     * 0 matches no branch of the when below, so every available row stays visible.
     */
    var selectedTFAMethod: Int = 0
    override fun getLayoutId() = EmaLayoutIds.ema_tfa_methods_bottom_sheet

    fun selectMethod(methodType: Int) {
        // The sheet is dismissed first, so the listener runs after the sheet has already started
        // closing.
        dismiss()
        onMethodSelectedListener?.onMethodSelected(methodType)
    }

    fun updateMethodViews() {
        val methods = methodsAvailableMapping

        if (methods == null) {
            dismiss()
            return
        }

        // Example: with {3=true, 2=false}, no key 10 and selectedTFAMethod 3, email is shown here,
        // recovery and authenticator are hidden, and email is then hidden by the when below, so no
        // row is left.
        if (methods[3] == true) {
            dataBinding.emailTV.visible()
        } else {
            dataBinding.emailTV.gone()
        }

        if (methods[10] == true) {
            dataBinding.recoveryTV.visible()
        } else {
            dataBinding.recoveryTV.gone()
        }

        if (methods[2] == true) {
            dataBinding.authenticatorTV.visible()
        } else {
            dataBinding.authenticatorTV.gone()
        }

        // The currently selected method is not offered again
        when (selectedTFAMethod) {
            2 -> {
                dataBinding.authenticatorTV.gone()
            }
            3 -> {
                dataBinding.emailTV.gone()
            }
            10 -> {
                dataBinding.recoveryTV.gone()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.emailTV.setOnClickListener {
            selectMethod(3)
        }

        dataBinding.authenticatorTV.setOnClickListener {
            selectMethod(2)
        }

        dataBinding.recoveryTV.setOnClickListener {
            selectMethod(10)
        }

        dataBinding.closeBtn.setOnClickListener {
            this.dismiss()
        }

        updateMethodViews()
    }
}

// The binding's fields under the view-id names this screen uses
private val TfaMethodSelectorBinding.emailTV get() = primaryText
private val TfaMethodSelectorBinding.authenticatorTV get() = secondaryText
private val TfaMethodSelectorBinding.recoveryTV get() = tertiaryText
private val TfaMethodSelectorBinding.closeBtn get() = quaternaryText
