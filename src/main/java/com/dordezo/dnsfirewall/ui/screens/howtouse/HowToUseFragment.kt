/*
 * Displays a static how-to-use layout. Beyond the base fragment, its only behaviour is padding the
 * title bar by the right-side system inset.
 */
package com.dordezo.dnsfirewall.ui.screens.howtouse

import android.os.Bundle
import android.view.View
import app.databinding.HowToUseBinding
import app.helpers.WindowInsetsUtils
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

class HowToUseFragment : BaseFragment<HowToUseBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_how_to_use

    override fun getFirebaseAnalyticsName(): String? = "How_to_use"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowInsetsUtils.applyInsetsPadding(dataBinding.titleFL, right = true)
    }

}
