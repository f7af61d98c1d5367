/*
 * Fills the shared custom popup layout with the sign-in request title, text and button label, then
 * wires its three touch targets. Closing pops this popup off the back stack, and the action button
 * opens the buy-now screen.
 */
package com.dordezo.dnsfirewall.ui.screens.authrequest

import android.os.Bundle
import android.view.View


import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment

import app.databinding.CustomPopupBinding

import app.ema.applyInsetsPadding

import javax.inject.Inject

class AuthRequestFragment():
    BaseMvpFragment<AuthRequestView,
            AuthRequestPresenterApi,
            CustomPopupBinding>(), AuthRequestView {

    @Inject
    override lateinit var presenter: AuthRequestPresenterApi

    override fun getFirebaseAnalyticsName(): String = "Auth_request_popup"

    override fun getLayoutId(): Int = R.layout.fragment_custom_popup_screen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.contentCL.applyInsetsPadding(
            bottomInset = true
        )
        with(dataBinding) {
            titleText.setText(R.string.AUTH_REQUEST_TITLE)
            bodyText.setText(R.string.AUTH_REQUEST_TEXT)
            actionButton.setText(R.string.AUTH_REQUEST_BUTTON_TEXT)
            // Tapping the dismiss area triggers the close button's own click, so both dismiss
            // paths share one handler.
            dismissArea.setOnClickListener {
                closeButton.performClick()
            }
            closeButton.setOnClickListener {
                baseRouter.popBackStack(1)
            }
            actionButton.setOnClickListener {
                // Nothing is popped here first, so the popup is not removed before the buy-now
                // screen is requested.
                baseRouter.showBuyNowScreen()
            }
        }
    }
}
