/*
 * Calls from the presenter; updateUI's isForced defaults to false when omitted.
 */
package settings

import app.mvp.BaseView

/**
 * The settings tab as its presenter sees it.
 */
interface SettingsView : BaseView {
    fun showProgressBar()
    fun hideProgressBar()
    fun updateCustomList()
    fun updateUI(isForced: Boolean = false)
}
