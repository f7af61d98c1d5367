/*
 * Keeps the user's custom domains for one list mode in step with the firewall API: loading the
 * list, flipping a domain's allowed flag and deleting a domain. Each request runs on the io
 * scheduler, is delivered on the main thread and is held in disposables. On success the local
 * items are replaced or edited before the view gets updateItems. The list mode comes only from the
 * bundle given to the constructor. Items carry a state annotation so they can be restored when the
 * presenter is recreated.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist.list

import android.os.Bundle
import app.firewall.api.FirewallApiClient
import com.evernote.android.state.StateReflection
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain
import customlist.CustomListPresenterApi
import customlist.CustomListView
import app.mvp.BasePresenter
import app.rx.RxSchedulers
import java.util.Locale

class CustomListPresenter(
        savedState: Bundle?,
        private val apiManager: FirewallApiClient
) : BasePresenter<CustomListView>(), CustomListPresenterApi {

    @StateReflection
    private var items: ArrayList<APIUserDomain> = arrayListOf()
    private var listMode: Int = 1

    init {
        if (savedState == null) {
            throw IllegalArgumentException("List type null")
        }
        // If the bundle lacks the key, getInt yields 0, which is neither of the two list types.
        listMode = savedState.getInt(BUNDLE_LIST_MODE)
    }

    override fun loadItems() {
        // The progress bar appears only when nothing is cached, so a refresh over an existing list
        // loads without it.
        if (items.isEmpty()) {
            view?.showProgressBar()
        }

        disposables?.add(apiManager.getUserListAsync()
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                        { handleLoadSuccess(it) },
                        { handleLoadError(it) }
                )
        )
    }

    private fun handleLoadSuccess(it: List<APIUserDomain>) {
        // The result is copied so that sorting changes this presenter's list, not the one the API
        // emitted.
        items = ArrayList(it)
        sortItems()
        view?.updateItems(false)
        view?.hideProgressBar()
    }

    fun sortItems() {
        // Sorts case-insensitively in the default locale, so "b.com", "A.com" becomes "A.com",
        // "b.com".
        if (items.size > 1) items.sortWith(DomainNameComparator())
    }

    private fun handleLoadError(it: Throwable) {
        view?.hideProgressBar()
        handleError(it)
    }

    override fun onItemClick(position: Int) {
        val status = preferencesManager.accountStatus
        if (status?.isExpired == true) {
            // The error flag is sent to the view before the redirect to the buy screen.
            view?.updateItems(true)
            view?.baseRouter?.showBuyNowScreen()
            return
        }

        // A position outside the list is ignored with no request and no progress dialog.
        val domain = items.getOrNull(position) ?: return
        view?.showProgressDialog()
        disposables?.add(
                apiManager.getDomainsByTypeAsync(if (domain.allowed) 2 else 1, domain.domain)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { handleToggleSuccess(position, domain, it) },
                                { handleToggleError(it) }
                        )
        )
    }

    private fun handleToggleSuccess(position: Int, domain: APIUserDomain, response: Any?) {
        // Writes back at the position captured when the tap happened, then re-sorts, because the
        // flipped item may keep its name order but the list must stay sorted.
        items[position] = domain.copy(allowed = !domain.allowed)
        sortItems()

        view?.hideProgressDialog()
        view?.updateItems(false)
    }

    private fun handleToggleError(it: Throwable) {
        view?.hideProgressDialog()
        view?.updateItems(true)
        handleError(it)
    }

    override fun deleteItem(position: Int) {
        val status = preferencesManager.accountStatus
        if (status?.isExpired == true) {
            view?.baseRouter?.showBuyNowScreen()
            return
        }

        val domain = items.getOrNull(position) ?: return
        view?.showProgressDialog()
        disposables?.add(
                apiManager.deleteUserDomainAsync(domain.id)
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(
                                { handleDeleteSuccess(position, it) },
                                { handleDeleteError(it) }
                        )
        )
    }

    private fun handleDeleteSuccess(position: Int, response: Any?) {
        // Removes by the position captured at the tap, so that index must still point at the
        // deleted entry when the response arrives.
        items.removeAt(position)
        view?.hideProgressDialog()
        view?.updateItems(false)
    }

    private fun handleDeleteError(it: Throwable) {
        view?.hideProgressDialog()
        handleError(it)
    }

    override fun getListType() = listMode

    /**
     * Callers get a copy, so changes they make never reach the presenter's list.
     */
    override fun getItems() = ArrayList(items)

    companion object {
        private const val BUNDLE_LIST_MODE = "BUNDLE_LIST_MODE"
    }

    private class DomainNameComparator : Comparator<Any> {
        /**
         * Both arguments must be APIUserDomain; any other type throws ClassCastException.
         */
        override fun compare(obj1: Any?, obj2: Any?): Int {
            val domain1 = (obj1 as APIUserDomain).domain.toLowerCase(Locale.getDefault())
            val domain2 = (obj2 as APIUserDomain).domain.toLowerCase(Locale.getDefault())
            return compareValues(domain1, domain2)
        }
    }
}
