/*
 * Inflates its layout into itself and turns each connection state into the view's selected and
 * activated flags plus the layout's alpha, so state-list resources can style the three states.
 */
package com.dordezo.dnsfirewall.ui.customview.firewalltoggle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.databinding.FirewallToggleBinding
import com.dordezo.dnsfirewall.R

/**
 * The home screen's firewall switch (layout firewall_toggle): shows connected, in progress or disconnected.
 */
class FirewallToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class ConnectionState { CONNECTED, PROGRESS, DISCONNECTED }

    private val binding: FirewallToggleBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.firewall_toggle, this, true)

    /**
     * Null until the first call to updateStatus.
     */
    var state: ConnectionState? = null
        private set

    fun updateStatus(state: ConnectionState, force: Boolean) {
        this.state = state
        isSelected = state == ConnectionState.CONNECTED
        isActivated = state == ConnectionState.PROGRESS
        // force skips the 300 ms fade; while in progress the layout is dimmed to half opacity,
        // otherwise it is fully shown.
        binding.rootLayout.animate()
            .setDuration(if (force) 0L else 300L)
            .alpha(if (state == ConnectionState.PROGRESS) 0.5f else 1f)
    }
}
