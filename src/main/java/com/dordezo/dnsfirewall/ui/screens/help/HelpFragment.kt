/*
 * Shows a help menu where each entry hands off to a router. Instructions and about go through the
 * base router. Feedback calls Router.openSupportTickets with the activity and the support info
 * collector. Back pops one entry.
 */
package com.dordezo.dnsfirewall.ui.screens.help

import android.os.Bundle
import android.view.View
import app.databinding.HelpBinding
import app.helpers.WindowInsetsUtils
import app.navigation.Router
import app.navigation.SupportInfoCollector
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

class HelpFragment : BaseFragment<HelpBinding>() {

    /**
     * Must be assigned before feedback is tapped; reading it unassigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationInfoProvider: SupportInfoCollector

    override fun getLayoutId(): Int = R.layout.fragment_help

    override fun getFirebaseAnalyticsName(): String? = "Help"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the right-side inset is padded on the title bar.
        WindowInsetsUtils.applyInsetsPadding(dataBinding.titleFL, right = true)
        dataBinding.btnBack.setOnClickListener { onBackClicked() }
        dataBinding.textViewInstructions.setOnClickListener { onInstructionsClicked() }
        dataBinding.textViewFeedback.setOnClickListener { onFeedbackClicked() }
        dataBinding.textViewAbout.setOnClickListener { baseRouter.showAbout() }
    }

    private fun onInstructionsClicked() {
        baseRouter.showHowToUse()
    }

    private fun onFeedbackClicked() {
        Router.openSupportTickets(baseActivity, applicationInfoProvider)
    }

    private fun onBackClicked() {
        baseRouter.popBackStack(1)
    }

}
