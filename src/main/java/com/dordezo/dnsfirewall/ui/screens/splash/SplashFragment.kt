/*
 * Splash screen fragment driven by a SplashPresenterApi presenter, with back navigation disabled.
 * Once the view exists, it shifts the blocks icon horizontally by the second value returned from
 * DisplayUtils.calculateShiftOffsets for the hosting activity.
 */
package com.dordezo.dnsfirewall.ui.screens.splash

import android.os.Bundle
import android.view.View
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import app.databinding.BlocksItemBaseBinding
import app.helpers.DisplayUtils

class SplashFragment : BaseMvpFragment<SplashView, SplashPresenterApi, BlocksItemBaseBinding>(),
    SplashView {

    override lateinit var presenter: SplashPresenterApi

    override fun getLayoutId(): Int = R.layout.fragment_splash

    override fun canGoBack(): Boolean = false

    override fun getFirebaseAnalyticsName(): String = "Splash"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.blocksIcon.translationX = DisplayUtils.calculateShiftOffsets(baseActivity)[1]
    }
}
