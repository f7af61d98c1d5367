/*
 * Shows an information screen whose description comes from a string resource passed through
 * formatBrandName. Both of its buttons close the screen by popping one entry through the base
 * router.
 */
package com.dordezo.dnsfirewall.ui.screens.globalswitchinfo

import android.os.Bundle
import android.view.View
import app.databinding.GlobalSwitchInfoBinding
import app.helpers.StringResources
import app.ema.applyInsetsPadding
import app.helpers.formatBrandName
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

class GlobalSwitchInfoFragment : BaseFragment<GlobalSwitchInfoBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_global_switch_info

    override fun getFirebaseAnalyticsName(): String? = "Global_firewall_switch_info_popup"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.btnAction.setOnClickListener { onActionClicked() }
        dataBinding.ok.setOnClickListener { baseRouter.popBackStack(1) }
        // Pads the content by the bottom system inset so the buttons stay clear of it.
        dataBinding.contentCL.applyInsetsPadding(bottomInset = true)
        dataBinding.textViewDescription.text =
            StringResources.getString(R.string.ACTIVATE_DNS_FIREWALL_FULL_DESCRIPTION).formatBrandName()
    }

    /**
     * Routes through the ok button's click listener, so both buttons share one exit path; changing
     * ok's listener changes this button too.
     */
    private fun onActionClicked() {
        dataBinding.ok.performClick()
    }

}
