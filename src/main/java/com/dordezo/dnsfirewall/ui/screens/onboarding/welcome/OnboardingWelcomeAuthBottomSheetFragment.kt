/*
 * Sends the user's choice from two buttons straight to the target fragment's onActivityResult,
 * always with RESULT_OK and the choice in the RESULT extra, then closes itself.
 */
package com.dordezo.dnsfirewall.ui.screens.onboarding.welcome

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseBottomSheetFragment

import app.databinding.BottomSheetWelcomeAuthBinding

/**
 * Bottom sheet that lets the user choose between signing in (result 0)
 * and continuing as a guest (result 1). The choice is sent back to the
 * target fragment.
 */
class OnboardingWelcomeAuthBottomSheetFragment : BaseBottomSheetFragment<BottomSheetWelcomeAuthBinding>() {

    companion object

    private fun onNegativeClick(view: View) {
        // Uses the request code given through setTargetFragment; with no target set the choice is
        // dropped, but the sheet still closes.
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent().putExtra("RESULT", 0))
        dismiss()
    }

    private fun onPositiveClick(view: View) {
        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK,
                Intent().putExtra("RESULT", 1))
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* Content ----------------------------------------------------------------------------- */

        dataBinding.apply {
            // The login button sends 0 and the guest button sends 1, the values the presenter's
            // onActivityResult switches on.
            loginBtn.setOnClickListener(::onNegativeClick)
            guestBtn.setOnClickListener(::onPositiveClick)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_welcome_auth
    }
}
