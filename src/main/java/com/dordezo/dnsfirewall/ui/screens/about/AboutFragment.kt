/*
 * Shows the about screen. The title is padded for the top system inset and the site link for the
 * bottom one. Tapping the link opens a fixed web address through Router.showUri with the base
 * activity.
 */
package com.dordezo.dnsfirewall.ui.screens.about

import android.net.Uri
import android.os.Bundle
import android.view.View

import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

import app.navigation.Router

import app.databinding.AboutBinding

import app.ema.applyInsetsPadding

class AboutFragment : BaseFragment<AboutBinding>() {
    override fun getFirebaseAnalyticsName(): String = "About"
    override fun getLayoutId(): Int = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.titleFL.applyInsetsPadding(
            topInset = true
        )
        dataBinding.siteTV.applyInsetsPadding(
            bottomInset = true
        )
        dataBinding.siteTV.setOnClickListener(View.OnClickListener { view: View -> openSite(view) })
    }

    private fun openSite(view: View) {
        Router.showUri(baseActivity, Uri.parse("https://www.vendor.example"))
    }

}
