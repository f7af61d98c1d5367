/*
 * Shows the settings screen: a category list fed through SettingsAdapter, firewall and statistics
 * switches, custom-list counts and a statistics row. User actions go straight to the presenter.
 * The screen is redrawn through updateUI and updateCustomList, the SettingsView entry points, and
 * also whenever the stored firewall state changes. onViewCreated wires adapter and listeners
 * first, fills the views from what the presenter already holds, then asks it to load settings. The
 * bottom spacer is sized to the tab bar height taken from a parent MainScreenFragment.
 */
package com.dordezo.dnsfirewall.ui.screens.main.settings

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.databinding.FirewallFragmentBaseBinding
import app.ema.applyInsetsPadding
import app.listener.ItemClickListener
import settingsscreen.SettingsAdapter
import settings.SettingsPresenterApi
import settings.SettingsView
import app.ema.gone
import app.ema.setVisibleOrGone
import app.ema.visible
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment

class SettingsFragment : BaseMvpFragment<SettingsView, SettingsPresenterApi, FirewallFragmentBaseBinding>(),
    SettingsView, ItemClickListener {

    override lateinit var presenter: SettingsPresenterApi

    /**
     * Starts empty and is filled only by updateUI; passing this routes item clicks to onItemClick.
     */
    private val adapter = SettingsAdapter(arrayListOf(), this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_settings
    }

    override fun getFirebaseAnalyticsName(): String {
        return "Categories"
    }

    override fun showProgressBar() {
        dataBinding.pbLoading.visible()
    }

    override fun hideProgressBar() {
        dataBinding.pbLoading.gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment as lifecycle owner, so values arrive only once it is started,
        // after onViewCreated has created the binding; each change redraws without forcing the
        // adapter.
        preferencesManager.firewallStateLiveData.observe(this) {
            updateUI(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so the spacer follows the current tab bar height.
        fixBottomSpace()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.titleTV.applyInsetsPadding(topInset = true)
        dataBinding.statisticLL.applyInsetsPadding(bottomInset = true)
        dataBinding.bottomSpace.applyInsetsPadding(bottomInset = true)

        (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight {
            fixBottomSpace()
        }

        dataBinding.recyclerView.adapter = adapter

        dataBinding.swipeRefresh.setOnRefreshListener {
            // The swipe spinner is dismissed at once instead of following the reload.
            dataBinding.swipeRefresh.isRefreshing = false
            presenter.loadSettings()
        }

        dataBinding.firewallSwitchInfoLayout.setOnClickListener {
            baseRouter.showGlobalSwitchInfo()
        }
        dataBinding.blackListLayout.setOnClickListener {
            baseRouter.showCustomList(2)
        }
        dataBinding.whiteListLayout.setOnClickListener {
            baseRouter.showCustomList(1)
        }
        dataBinding.statisticSwitchLayout.setOnClickListener {
            presenter.toggleStatistics()
        }
        // Only touch-driven changes count; updateUI sets isChecked in code, which also fires this
        // listener and would otherwise toggle the setting again.
        dataBinding.statisticSwitch.setOnCheckedChangeListener { btn, _ ->
            if (btn.isPressed) {
                presenter.toggleStatistics()
            }
        }
        dataBinding.firewallSwitch.setOnCheckedChangeListener { btn, _ ->
            if (btn.isPressed) {
                presenter.toggleProtection()
            }
        }

        updateCustomList()

        updateUI(false)

        presenter.loadSettings()
    }

    /**
     * A tab height of 0 means not yet measured. The first call then posts one retry with repeat =
     * true; if the height is still 0 on that retry, nothing more is posted, so it cannot loop.
     */
    fun fixBottomSpace(repeat: Boolean = false) {
        val height = (parentBaseFragment as? MainScreenFragment)?.tabHeight ?: 0
        if (height != 0) {
            // Layout params are reassigned only when the height differs, which avoids needless
            // relayouts.
            if (dataBinding.bottomSpace.height != height) {
                val lp = dataBinding.bottomSpace.layoutParams
                lp.height = height
                dataBinding.bottomSpace.layoutParams = lp
            }
        } else if (!repeat) {
            (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight { fixBottomSpace(repeat = true) }
        }
    }

    override fun updateCustomList() {
        // A negative size leaves the previous count text unchanged.
        if (presenter.getBlackListSize() >= 0) {
            dataBinding.blackListCountText.text = presenter.getBlackListSize().toString()
        }
        if (presenter.getWhiteListSize() >= 0) {
            dataBinding.whiteListCountText.text = presenter.getWhiteListSize().toString()
        }
    }

    /**
     * Showing the switches and other settings needs both a non-empty category list and a non-null
     * statistic. For example, three categories with a null statistic still hide all three
     * sections.
     */
    override fun updateUI(isForced: Boolean) {
        adapter.updateItems(presenter.getCategories(), isForced)

        val hasContent = presenter.getCategories().isNotEmpty()
        val buttonsEnabled = hasContent && presenter.getDnsStatistic() != null

        // Focus is blocked while the content changes and released again after the next layout pass
        val oldVisibility = dataBinding.presetsTitle.visibility
        // Blocking applies only when presetsTitle was not visible before this update.
        if (oldVisibility != View.VISIBLE) {
            dataBinding.scrollView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

        dataBinding.firewallSwitchLL.setVisibleOrGone(buttonsEnabled)
        dataBinding.otherSettingsFL.setVisibleOrGone(buttonsEnabled)
        dataBinding.statisticLL.setVisibleOrGone(buttonsEnabled)

        // A null statistic is drawn like a disabled one: grey icon, dimmed text and switch off.
        presenter.getDnsStatistic().let {
            dataBinding.statisticIcon.imageTintList = ContextCompat.getColorStateList(
                dataBinding.statisticIcon.context,
                if (it != null && it.isEnabled()) R.color.yellow else R.color.grey
            )
            dataBinding.statisticName.setTextColor(
                ContextCompat.getColor(
                    dataBinding.statisticName.context,
                    if (it != null && it.isEnabled()) R.color.default_text_color else R.color.default_text_color60
                )
            )
            dataBinding.statisticSwitch.isChecked = (it?.isEnabled() == true)
        }
        // A missing firewall state counts as inactive, which turns the switch off and shows the
        // blur overlay over the other settings.
        dataBinding.firewallSwitch.isChecked = preferencesManager.firewallState?.isActive() ?: false
        dataBinding.otherSettingsBlurFL.setVisibleOrGone(!(preferencesManager.firewallState?.isActive() ?: false))

        if (oldVisibility != View.VISIBLE) {
            // Posting defers the release until after the layout pass triggered by the visibility
            // changes above.
            dataBinding.scrollView.post {
                dataBinding.scrollView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
            }
        }
    }

    /**
     * The adapter position is passed on unchanged.
     */
    override fun onItemClick(position: Int) {
        presenter.onItemClick(position)
    }
}
