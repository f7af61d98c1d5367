/*
 * Hosts a three-tab bottom bar whose content lives in a child fragment stack driven by
 * childRouter. currentTab records the selection, survives recreation through the generated state
 * saver, and decides which icon and label are highlighted. Opening account or settings pushes a
 * screen, while home pops the child stack. When that stack empties, a back-stack listener resets
 * the selection to home. An OPEN_TAB argument can pick a tab at creation, and the notification dot
 * follows the preferences notification live data.
 */
package com.dordezo.dnsfirewall.ui.screens.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.databinding.MainScreenBinding
import app.ema.applyInsetsPadding
import app.ema.gone
import app.ema.visible
import app.session.SessionManager
import com.evernote.android.state.StateReflection
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment

class MainScreenFragment : BaseFragment<MainScreenBinding>() {

    lateinit var fwFacade: SessionManager

    /**
     * The generated saver reads and writes this field by reflection under the name currentTab, so
     * renaming it breaks restore and save.
     */
    @StateReflection
    private var currentTab = Tab.HOME

    override fun getLayoutId(): Int = R.layout.fragment_main_screen_root

    /**
     * Throws IllegalAccessException whenever called, so nothing may ask this screen for an
     * analytics name.
     */
    override fun getFirebaseAnalyticsName(): String? = throw IllegalAccessException("Analytics disabled for this screen")

    val tabHeight: Int
        get() = dataBinding.tabsLL.height

    enum class Tab {
        HOME, ACCOUNT, SETTINGS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty child stack means home content is showing again, so the selection falls back to
        // HOME.
        childFragmentManager.addOnBackStackChangedListener {
            if (childFragmentManager.backStackEntryCount == 0) {
                currentTab = Tab.HOME
                updateTabIcons()
            }
        }
        // Skips showHome when child fragments already exist, for example after recreation, so home
        // is not added twice.
        if (!childRouter.hasFragments()) {
            childRouter.showHome()
        }

        (arguments?.getSerializable("OPEN_TAB") as? Tab)?.let {
            openTab(it, arguments?.getString("BUNDLE_PURCHASE_ID"))
        }
        // Removing the arguments after use stops a later recreation from reopening the tab or
        // replaying the purchase id.
        removeArgument("OPEN_TAB")
        removeArgument("BUNDLE_PURCHASE_ID")

        preferencesManager.notificationsLiveData().observe(this) {
            updateNotificationDot()
        }
    }

    override fun isLogScreenView(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.run {
            lifecycleOwner = this@MainScreenFragment
            tabsLL.applyInsetsPadding(bottomInset = true)
            ivHome.setOnClickListener { openTab(Tab.HOME) }
            ivAccount.setOnClickListener { openTab(Tab.ACCOUNT) }
            ivSettings.setOnClickListener { openTab(Tab.SETTINGS) }
        }

        updateTabIcons()
        updateNotificationDot()
    }

    fun updateNotificationDot() {
        dataBinding.notificationDot.run {
            // The dot shows only when the result is exactly false; true or null hides it.
            if (fwFacade.isSalesBannerViewed() == false) {
                visible()
            } else {
                gone()
            }
        }
    }

    fun updateTabIcons() {
        // Before the binding exists, the update is queued for resume, so calls made from onCreate
        // through openTab or the back-stack listener are not lost.
        if (!isDataBindingInitialized) {
            addRunAtResume(Runnable { updateTabIcons() })
            return
        }

        dataBinding.ivAccount.setImageResource(
            if (currentTab == Tab.ACCOUNT) R.drawable.tab_account_active else R.drawable.tab_account
        )
        dataBinding.titleAccount.setTextColor(
            ContextCompat.getColor(requireContext(), if (currentTab == Tab.ACCOUNT) R.color.yellow else R.color.grey)
        )
        dataBinding.ivHome.setImageResource(
            if (currentTab == Tab.HOME) R.drawable.tab_home_active else R.drawable.tab_home
        )
        dataBinding.titleHome.setTextColor(
            ContextCompat.getColor(requireContext(), if (currentTab == Tab.HOME) R.color.yellow else R.color.grey)
        )
        dataBinding.ivSettings.setImageResource(
            if (currentTab == Tab.SETTINGS) R.drawable.tab_settings_active else R.drawable.tab_settings
        )
        dataBinding.titleSettings.setTextColor(
            ContextCompat.getColor(requireContext(), if (currentTab == Tab.SETTINGS) R.color.yellow else R.color.grey)
        )
    }

    @JvmOverloads
    fun openTab(newTab: Tab, purchasePackageId: String? = null) {
        // Reselecting the current tab does no navigation. For example, openTab(ACCOUNT, "x") while
        // on ACCOUNT sends the BROADCAST_BUY_PURCHASE_ID broadcast with "x" and leaves the stack
        // alone. A null or empty id does nothing at all.
        if (currentTab == newTab) {
            if (!purchasePackageId.isNullOrEmpty()) {
                Intent("BROADCAST_BUY_PURCHASE_ID").apply {
                    putExtra("BUNDLE_PURCHASE_ID", purchasePackageId)
                }.also {
                    baseActivity.sendBroadcast(it)
                }
            }
            return
        }

        when (newTab) {
            // HOME pops rather than pushes; if this empties the child stack, the listener also
            // sets HOME.
            Tab.HOME -> childRouter.popBackStack(-1)

            Tab.ACCOUNT -> childRouter.showAccount(purchasePackageId)
            Tab.SETTINGS -> childRouter.showSettings()
        }

        currentTab = newTab
        updateTabIcons()
    }

    /**
     * Posting to the tab bar defers the runnable until after the current layout pass, when
     * tabHeight reports the measured height.
     */
    fun postOnTabHeight(runnable: Runnable) {
        dataBinding.tabsLL.post { runnable.run() }
    }

    companion object
}
