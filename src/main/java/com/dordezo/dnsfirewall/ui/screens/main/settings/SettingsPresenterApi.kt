/*
 * Lifecycle calls plus the settings tab's loads, switches and counts; the list sizes are plain
 * counts, and the categories come as one list.
 */
package settings

import app.mvp.PresenterLifecycle
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic

/**
 * The settings tab's presenter: categories, the global and statistics switches and the list sizes.
 */
interface SettingsPresenterApi : PresenterLifecycle<SettingsView> {
    fun loadSettings()
    fun toggleStatistics()
    fun toggleProtection()
    fun getBlackListSize(): Int
    fun getWhiteListSize(): Int
    fun getCategories(): ArrayList<APICategory>
    /**
     * May return null, so callers check before use.
     */
    fun getDnsStatistic(): APIDnsStatistic?
    fun onItemClick(position: Int)
}
