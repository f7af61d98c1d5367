/*
 * Drives the home screen, which shows a firewall toggle, a status line and blocking statistics.
 * The presenter supplies status and statistics. updateUI maps the numeric status code to a
 * ConnectionState and hands it to toggleState, which animates the overlay, the lock and the
 * statistic texts to match. The two dialogs route the user's choice back into
 * presenter.toggleClicked with fixed flag pairs. The bottom spacer follows the parent
 * MainScreenFragment's tab bar height, which may be unknown until that parent posts it.
 */
package com.dordezo.dnsfirewall.ui.screens.main.home

import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.databinding.FragmentHomeBinding
import app.ema.setVisibleOrGone
import app.ema.setVisibleOrInvisible
import app.helpers.DisplayUtils
import app.helpers.StringResources
import app.helpers.WindowInsetsUtils
import app.firewall.HomePresenterApi
import app.firewall.HomeView
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import com.dordezo.dnsfirewall.ui.customview.firewalltoggle.FirewallToggle.ConnectionState
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment

class HomeFragment : BaseMvpFragment<HomeView, HomePresenterApi, FragmentHomeBinding>(), HomeView {

    override fun getFirebaseAnalyticsName(): String = "Home"

    override fun getLayoutId(): Int = R.layout.fragment_home

    companion object {}

    /**
     * Must be assigned before onViewCreated runs, because updateUI reads it there; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    override lateinit var presenter: HomePresenterApi

    override fun onResume() {
        super.onResume()
        // Re-sized on every resume as well as at creation, so a tab height that was unknown or has
        // changed is picked up.
        fixBottomSpace()
        dataBinding.mdCrossPromo.refreshIcons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        WindowInsetsUtils.applyInsetsPadding(dataBinding.mdCrossPromo, right = true)
        WindowInsetsUtils.applyInsetsPadding(dataBinding.bottomSpace, bottom = true)
        (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight {
            // Covers the case where the tab height was still 0 when the view was created.
            fixBottomSpace()
        }
        dataBinding.mdCrossPromo.setOnClickListener {
            baseRouter.showWeRecommend()
        }
        dataBinding.firewallToggle.setOnClickListener {
            // Passes the same (false, false) pair that the statistic dialog's negative button
            // passes.
            presenter.toggleClicked(false, false)
        }
        dataBinding.firewallSwitchStatusTV.setOnClickListener {
            // Routes taps on the status text through the toggle's own listener, so both views
            // share one handler.
            dataBinding.firewallToggle.performClick()
        }
        dataBinding.firewallSwitchIssueTV.setOnClickListener {
            (parentFragment as? MainScreenFragment)?.openTab(MainScreenFragment.Tab.SETTINGS)
        }
        // Uses the element at index 1 of the offsets DisplayUtils computes for this activity.
        dataBinding.backgroundView.translationX = DisplayUtils.calculateShiftOffsets(baseActivity)[1].toFloat()
        // Passing true gives zero-length animations, so the first frame already shows the final
        // state.
        updateUI(true)
    }

    // Sizes the bottom spacer to the tab bar; if the height is not known yet, retries once after layout
    fun fixBottomSpace(defer: Boolean = false) {
        // A missing parent, or a parent that is not a MainScreenFragment, yields 0 and takes the
        // retry path.
        val height = (parentBaseFragment as? MainScreenFragment)?.tabHeight ?: 0
        if (height != 0) {
            // Skips the layout pass when the spacer already has the right height.
            if (dataBinding.bottomSpace.height != height) {
                val params = dataBinding.bottomSpace.layoutParams
                params.height = height
                // Reassigning layoutParams is what makes the view apply the new height; changing
                // params.height alone would not request a layout.
                dataBinding.bottomSpace.layoutParams = params
            }
        } else if (!defer) {
            (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight {
                // Passing true allows exactly one retry. If the height is 0, a callback is posted.
                // If it is still 0 when that callback runs, nothing further is posted, so there is
                // no endless loop.
                fixBottomSpace(true)
            }
        }
    }

    /**
     * Positive calls toggleClicked(true, forceRefreshUI). Negative first stores the proposal flag,
     * then calls toggleClicked(false, false). Cancel shows the toggle as DISCONNECTED with a 300
     * ms animation.
     */
    override fun showTurnOnStatisticDialog(forceRefreshUI: Boolean) {
        dialogProvider.showDialog(
            context = baseActivity,
            title = StringResources.getString(R.string.ENABLE_STATISTIC_DIALOG_TITLE),
            message = StringResources.getString(R.string.ENABLE_STATISTIC_DIALOG_TEXT),
            positiveButtonText = StringResources.getString(R.string.ENABLE),
            positiveListener = { dialog, _ ->
                dialog.dismiss()
                presenter.toggleClicked(true, forceRefreshUI)
            },
            negativeButtonText = StringResources.getString(R.string.DISABLE),
            negativeListener = { dialog, _ ->
                dialog.dismiss()
                preferencesManager.putBoolean("PREF_PROPOSAL_TO_TURN_ON_STATISTICS", true)
                presenter.toggleClicked(false, false)
            },
            cancelListener = { _ ->
                toggleState(ConnectionState.DISCONNECTED, false)
            }
        )
    }

    /**
     * Proceed calls toggleClicked(false, true). Cancel only dismisses, so the toggle keeps
     * whatever state it had.
     */
    override fun showVpnConnectedWarning() {
        dialogProvider.showDialog(
            context = baseActivity,
            message = StringResources.getString(R.string.VPN_CONNECTED_WARNING_ALERT),
            positiveButtonText = StringResources.getString(R.string.PROCEED),
            positiveListener = { dialog, _ ->
                dialog.dismiss()
                presenter.toggleClicked(false, true)
            },
            negativeButtonText = StringResources.getString(R.string.CANCEL),
            negativeListener = { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    override fun toggleState(state: ConnectionState?, forceRefreshUI: Boolean) {
        // A null argument falls back to the toggle's current state; if that is also null, the
        // method changes nothing.
        val state = state ?: dataBinding.firewallToggle.state ?: return
        dataBinding.firewallToggle.updateStatus(state, forceRefreshUI)
        // A forced refresh uses 0 ms, so views jump straight to their targets instead of
        // animating.
        val duration = if (forceRefreshUI) 0L else 300L
        dataBinding.darkOverlay.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state == ConnectionState.CONNECTED) 0.5f else 0f)
        // Posted so that lock.height has been measured. Before layout the height is 0, and the
        // lock would not slide away.
        dataBinding.lock.post {
            dataBinding.lock.animate()
                .setInterpolator(LinearInterpolator())
                .setDuration(duration)
                .alpha(if (state == ConnectionState.CONNECTED) 0.5f else 0f)
                .translationY(if (state != ConnectionState.CONNECTED) dataBinding.lock.height.toFloat() else 0f)
        }
        // Translating by a full screen height pushes the statistic texts off the bottom edge while
        // the firewall is not connected.
        val shift = DisplayUtils.getScreenHeight(baseActivity).toFloat()
        // Only fades; unlike the other statistic views it is not translated.
        dataBinding.burnSitesTV.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state == ConnectionState.CONNECTED) 1f else 0f)
        dataBinding.todayStatisticTV.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state == ConnectionState.CONNECTED) 1f else 0f)
            .translationY(if (state == ConnectionState.CONNECTED) 0f else shift)
        dataBinding.todayHintTV.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state == ConnectionState.CONNECTED) 1f else 0f)
            .translationY(if (state == ConnectionState.CONNECTED) 0f else shift)
        dataBinding.lastMonthStatisticTV.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state == ConnectionState.CONNECTED) 1f else 0f)
            .translationY(if (state == ConnectionState.CONNECTED) 0f else shift)
        // Same outcome as the three views above, with the conditions written inverted.
        dataBinding.lastMonthHintTV.animate()
            .setInterpolator(LinearInterpolator())
            .setDuration(duration)
            .alpha(if (state != ConnectionState.CONNECTED) 0f else 1f)
            .translationY(if (state != ConnectionState.CONNECTED) shift else 0f)
        dataBinding.firewallSwitchStatusTV.setTextColor(ContextCompat.getColor(baseActivity, if (state == ConnectionState.CONNECTED) R.color.white40 else R.color.yellow))
        // Only DISCONNECTED gets the medium font. PROGRESS shares the yellow colour with
        // DISCONNECTED but uses the regular font.
        dataBinding.firewallSwitchStatusTV.typeface = ResourcesCompat.getFont(baseActivity, if (state == ConnectionState.DISCONNECTED) R.font.roboto_medium else R.font.roboto_regular)
        dataBinding.firewallSwitchStatusTV.setText(StringResources.getString(when (state) {
            ConnectionState.CONNECTED -> R.string.FIREWALL_SWITCH_STATUS_CONNECTED
            ConnectionState.PROGRESS -> R.string.FIREWALL_SWITCH_STATUS_CONNECTING
            else -> R.string.FIREWALL_SWITCH_STATUS_DISCONNECTED
        }))
        // Shown only when connected and the account info is null or not active. Invisible keeps
        // its layout space, so the surrounding views do not shift.
        dataBinding.firewallSwitchIssueTV.setVisibleOrInvisible(state == ConnectionState.CONNECTED && preferencesManager.getAccountStatusInfo()?.isActive() != true)
    }

    override fun updateStatistic() {
        // Visibility here and alpha in toggleState both gate these views. A text is seen only if
        // statistics are enabled and the state is CONNECTED; a null statistic hides it.
        dataBinding.burnSitesTV.setVisibleOrGone(presenter.getStatistic()?.isEnabled() == true)
        dataBinding.todayStatisticTV.setVisibleOrGone(presenter.getStatistic()?.isEnabled() == true)
        dataBinding.todayHintTV.setVisibleOrGone(presenter.getStatistic()?.isEnabled() == true)
        dataBinding.lastMonthStatisticTV.setVisibleOrGone(presenter.getStatistic()?.isEnabled() == true)
        dataBinding.lastMonthHintTV.setVisibleOrGone(presenter.getStatistic()?.isEnabled() == true)
        // Falls back to "0" when the statistic or its text is null.
        dataBinding.todayStatisticTV.text = presenter.getStatistic()
            ?.getTodayText() ?: "0"
        dataBinding.lastMonthStatisticTV.text = presenter.getStatistic()
            ?.getLastMonthText() ?: "0"
    }

    override fun updateUI(forceRefreshUI: Boolean) {
        val status = presenter.getStatus()
        // Runs before toggleState so visibility and text are set before the fade animations start.
        updateStatistic()
        when {
            status == null -> {
                toggleState(ConnectionState.DISCONNECTED, forceRefreshUI)
            }
            // Codes 1 and 5 become DISCONNECTED, 2 to 4 become PROGRESS, 7 becomes CONNECTED, and
            // any other code, such as 6, falls to DISCONNECTED. For example, code 3 gives
            // PROGRESS, which shows the connecting text in yellow with the regular font.
            status.getStatusCode() == 1 || status.getStatusCode() == 5 -> {
                toggleState(ConnectionState.DISCONNECTED, forceRefreshUI)
            }
            status.getStatusCode() == 2 || status.getStatusCode() == 3 || status.getStatusCode() == 4 -> {
                toggleState(ConnectionState.PROGRESS, forceRefreshUI)
            }
            status.getStatusCode() == 7 -> {
                toggleState(ConnectionState.CONNECTED, forceRefreshUI)
            }
            else -> {
                toggleState(ConnectionState.DISCONNECTED, forceRefreshUI)
            }
        }
    }
}
