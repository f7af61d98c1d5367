/*
 * Reuses the custom popup layout for the purchase request, with the same dismiss and close wiring
 * as the sign-in popup. Its action removes the popup and opens the main screen on the account tab.
 */
package com.dordezo.dnsfirewall.ui.screens.buynow

import android.os.Bundle
import android.view.View

import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment

import app.databinding.CustomPopupBinding

import app.ema.applyInsetsPadding

class BuyNowFragment():
    BaseFragment<CustomPopupBinding>() {

    override fun getFirebaseAnalyticsName(): String = "Buy_now"

    override fun getLayoutId(): Int = R.layout.fragment_custom_popup_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.contentCL.applyInsetsPadding(
            bottomInset = true
        )
        with(dataBinding) {
            titleText.setText(R.string.PURCHASE_REQUEST_TITLE)
            bodyText.setText(R.string.PURCHASE_REQUEST_TEXT)
            actionButton.setText(R.string.PURCHASE_REQUEST_BUTTON_TEXT)
            dismissArea.setOnClickListener {
                closeButton.performClick()
            }
            closeButton.setOnClickListener {
                baseRouter.popBackStack(1)
            }
            actionButton.setOnClickListener {
                // The router is read once into a local, so both calls use the same instance.
                val router = baseRouter
                // The popup is removed before the main screen is requested; unlike the close
                // button's pop, this one passes ignoreCanGoBack.
                router.popBackStack(1, ignoreCanGoBack = true)
                router.showMainScreen(tab = MainScreenFragment.Tab.ACCOUNT)
            }
        }
    }
}
