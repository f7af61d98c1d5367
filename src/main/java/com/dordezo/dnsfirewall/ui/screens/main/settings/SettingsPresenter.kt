/*
 * Drives a settings screen by loading categories, DNS statistic, the user domain list and account
 * status in one zipped request, then caching the results in fields that the view reads through
 * getters. Toggle methods for statistics, protection and single categories first check the stored
 * account status; an expired account is sent to the buy screen instead. Requests run on the io
 * scheduler, and results come back on the main thread, where handlers hide progress indicators and
 * ask the view to redraw. Fields marked @StateReflection are saved and restored by the state
 * saver, so cached data survives recreation.
 */
package com.dordezo.dnsfirewall.ui.screens.main.settings

import api.model.AccountStatusInfo
import android.annotation.SuppressLint
import com.evernote.android.state.StateReflection
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSAccountStatus
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.dordezo.dnsfirewall.repository.model.api.APIDnsStatistic
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain
import settings.SettingsPresenterApi
import settings.SettingsView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import app.mvp.BasePresenter
import app.firewall.api.FirewallApiClient
import app.rx.RxSchedulers
import java.util.Locale

class SettingsPresenter(private val apiManager: FirewallApiClient) : BasePresenter<SettingsView>(), SettingsPresenterApi {

    /**
     * Holds the current zipped settings load. Each toggle disposes it first, so a pending load
     * result is not delivered after the toggle starts.
     */
    private var subscription: Disposable? = null

    @StateReflection private var statistic: APIDnsStatistic? = null

    @StateReflection private var items: ArrayList<APICategory> = arrayListOf()

    /**
     * Stays -1 until the first successful load, then holds the number of user domains that are not
     * allowed.
     */
    @StateReflection private var blackListCount: Int = -1

    @StateReflection private var whiteListCount: Int = -1

    @SuppressLint("CheckResult")
    private fun loadDnsStatistic() {
        subscription?.dispose()
        // Asks the server to delete the statistic. Success calls an empty handler, and failure is
        // only printed.
        apiManager.deleteStatisticAsync()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ onLoadSucceeded(it) }, { logError(it) })
    }

    private fun onLoadSucceeded(unit: Any) {}

    override fun toggleStatistics() {
        // An expired account gets the buy screen, with updateUI(true) as on every error path here,
        // and no request is sent.
        if (preferencesManager.accountStatus?.isExpired == true) {
            view?.updateUI(true)
            view?.baseRouter?.showBuyNowScreen()
            return
        }

        subscription?.dispose()
        view?.showProgressDialog()

        // Requests the opposite of the cached enabled flag, so statistic must already be loaded
        // because it is dereferenced with !!.
        disposables?.add(apiManager.setProtectionEnabledAsync(!statistic!!.isEnabled())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ onStatisticToggled(it) }, { onStatisticToggleError(it) })
        )
    }

    private fun onStatisticToggleError(error: Throwable) {
        view?.hideProgressDialog()
        view?.updateUI(true)
        handleError(error)
    }

    private fun onStatisticToggled(unit: Any) {
        // The cached copy is flipped only after the server confirms. If statistics end up
        // disabled, the stored statistic is then deleted.
        statistic = statistic!!.copy(enable = !statistic!!.isEnabled())

        view?.hideProgressDialog()
        view?.updateUI()

        if (!statistic!!.isEnabled())
            loadDnsStatistic()
    }

    override fun toggleProtection() {
        if (preferencesManager.accountStatus?.isExpired == true) {
            view?.updateUI(true)
            view?.baseRouter?.showBuyNowScreen()
            return
        }

        subscription?.dispose()
        view?.showProgressDialog()

        val isActive = preferencesManager.getAccountStatusInfo()?.isActive()
        // Example: isActive false gives enable true, isActive true gives false, and missing status
        // info (null) gives true.
        val enable = isActive == null || !isActive

        disposables?.add(apiManager.setAllDomainsEnabledAsync(enable)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ onProtectionToggled(it) }, { onProtectionToggleError(it) })
        )
    }

    override fun loadSettings() {
        // The progress bar shows only when nothing is cached, so a refresh over cached data stays
        // silent.
        if (items.isEmpty() || statistic == null)
            view?.showProgressBar()

        subscription?.dispose()
        // The zip emits only after all five requests succeed. Any failure goes to onDataLoadError,
        // and the cached fields are left untouched.
        subscription = Single.zip(apiManager.getCategoriesAsync(),
                apiManager.getDnsStatisticAsync(),
                apiManager.getUserListAsync(),
                apiManager.fetchAccountStatusAsync(),
                apiManager.getAccountStatusAsync()
            ) { categories: List<APICategory>,
                dnsStatistic: APIDnsStatistic,
                list: List<APIUserDomain>,
                accountStatusInfo: AccountStatusInfo,
                accountStatus: KSAccountStatus ->
                combineSettingsData(categories, dnsStatistic, list, accountStatusInfo, accountStatus)
            }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                { onDataLoaded(it) },
                { onDataLoadError(it) }
            )
        // Also tracked in the shared disposables, so the base presenter can dispose it with the
        // others.
        disposables?.add(subscription!!)

    }

    /**
     * Stores the loaded data in the cached fields. The Boolean result only carries completion to
     * onDataLoaded.
     */
    private fun combineSettingsData(categories: List<APICategory>, dnsStatistic: APIDnsStatistic, userList: List<APIUserDomain>, accountStatusInfo: AccountStatusInfo, accountStatus: KSAccountStatus): Boolean {
        val loadedItems = ArrayList(categories)
        sortCategories(loadedItems)
        items = loadedItems
        statistic = dnsStatistic
        // blackList count
        blackListCount = userList.count { !it.isAllowed() }
        // whiteList count
        whiteListCount = userList.count { it.isAllowed() }

        return true
    }

    override fun onItemClick(position: Int) {
        if (preferencesManager.accountStatus?.isExpired == true) {
            view?.updateUI(true)
            view?.baseRouter?.showBuyNowScreen()
            return
        }

        // A position outside the cached list is ignored.
        val item = items.getOrNull(position) ?: return

        subscription?.dispose()
        view?.showProgressDialog()

        disposables?.add(apiManager.setCategoryEnabledAsync(item.id, !item.isActive())
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ onCategoryToggled(position, item, it) }) { onCategoryToggleError(it) }
        )
    }

    private fun sortCategories(items: ArrayList<APICategory>) {
        if (items.size > 1) {
            items.sortWith(CategoryNameComparator())
        }
    }

    private fun onDataLoaded(success: Boolean) {
        view?.hideProgressBar()
        view?.updateUI()
        view?.updateCustomList()
    }

    private fun onDataLoadError(error: Throwable) {
        view?.hideProgressBar()
        handleError(error)
    }

    private fun onCategoryToggled(position: Int, category: APICategory, unit: Any) {
        // Replaces the entry at the clicked position with a copy whose active flag is flipped,
        // once the server confirms.
        items[position] = category.copy(active = !category.isActive())
        view?.hideProgressDialog()
        view?.updateUI()
    }

    private fun onCategoryToggleError(error: Throwable) {
        view?.hideProgressDialog()
        view?.updateUI(true)
        handleError(error)
    }

    private fun onProtectionToggled(unit: Any) {
        view?.hideProgressDialog()
        view?.updateUI()
        // Reloads everything so the counts, statistic and categories reflect the new protection
        // state.
        loadSettings()
    }

    private fun onProtectionToggleError(error: Throwable) {
        view?.hideProgressDialog()
        view?.updateUI(true)
        handleError(error)
    }

    override fun getWhiteListSize(): Int = whiteListCount

    override fun getDnsStatistic(): APIDnsStatistic? = statistic

    /**
     * Returns a copy, so callers cannot change the cached list.
     */
    override fun getCategories(): ArrayList<APICategory> = ArrayList(items)

    override fun getBlackListSize(): Int = blackListCount

    class CategoryNameComparator : Comparator<APICategory> {

        /**
         * Compares lower-cased display names in the default locale, so "ads" sorts before
         * "Malware". Null entries throw because of !!.
         */
        override fun compare(first: APICategory?, second: APICategory?): Int =
            first!!.displayName.toLowerCase(Locale.getDefault()).compareTo(second!!.displayName.toLowerCase(Locale.getDefault()))
    }

    companion object {

        /**
         * Errors are only printed, not shown to the user.
         */
        private fun logError(t: Throwable) {
            t.printStackTrace()
        }
    }
}
