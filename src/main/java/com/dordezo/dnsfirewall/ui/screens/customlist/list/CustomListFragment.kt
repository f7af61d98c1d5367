/*
 * Shows one custom domain list in a RecyclerView and routes taps, deletes, pull-to-refresh and the
 * add action to the presenter. The presenter calls back through updateItems and the progress-bar
 * methods, and each update refills the adapter from presenter.getItems. The list type, 1 or 2,
 * picks the footer, empty-state text and a hint that can be dismissed, and that dismissal is
 * remembered in preferences; any other type throws. Adding a domain opens the add screen unless
 * the stored account status is expired.
 */
package com.dordezo.dnsfirewall.ui.screens.customlist.list

import android.os.Bundle
import android.view.View
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import customlist.CustomListAdapter
import customlist.CustomListItemListener
import customlist.CustomListPresenterApi
import customlist.CustomListView
import app.databinding.ListFragmentBaseBinding
import decoration.ItemSpacingDecoration
import app.ema.gone
import app.ema.visible
import app.ema.applyInsetsPadding

class CustomListFragment : BaseMvpFragment<CustomListView, CustomListPresenterApi, ListFragmentBaseBinding>(),
        CustomListView, CustomListItemListener {

    /**
     * Assigned only in onViewCreated, so onItemClick or updateItems arriving before that would
     * throw UninitializedPropertyAccessException.
     */
    lateinit var adapter: CustomListAdapter
    override lateinit var presenter: CustomListPresenterApi

    override fun getLayoutId() = R.layout.fragment_custom_list

    override fun getFirebaseAnalyticsName() = "Custom_list"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.titleFL.applyInsetsPadding(topInset = true)

        with(dataBinding) {
            val items = presenter.getItems()
            val listType = presenter.getListType()
            // The adapter starts from the list that getItems returns at this moment; later changes
            // reach it only through updateItems.
            adapter = CustomListAdapter(items, this@CustomListFragment, listType)
            recyclerView.adapter = adapter
            recyclerView.addItemDecoration(ItemSpacingDecoration(recyclerView, true))

            refreshLayout.setOnRefreshListener {
                handleRefresh()
            }
            // The backIcon click starts the add-domain flow through openAddDomain.
            backIcon.setOnClickListener {
                handleAddClick(it)
            }
            actionIcon.setOnClickListener {
                handleHintClose(it)
            }

        }

        // Called after the adapter is attached, so the presenter's updateItems callback always
        // finds an adapter to fill.
        presenter.loadItems()

        with(dataBinding) {
            footerText.setText(if (presenter.getListType() == 1)
                R.string.WHITE_LIST_BUTTON_TEXT
            else
                R.string.BLACK_LIST_BUTTON_TEXT)

            when (presenter.getListType()) {
                1 -> {
                    // The hint shows until handleHintClose stores the flag for this list type,
                    // after which it stays hidden on every later visit.
                    if (!preferencesManager.getBool("PREF_WHITE_LIST_HINT_CLOSED"))
                        hintLL.visible()
                    emptyText.setText(R.string.TIP_TEXT_WHITE_LIST)
                }
                2 -> {
                    if (!preferencesManager.getBool("PREF_BLACK_LIST_HINT_CLOSED"))
                        hintLL.visible()
                    emptyText.setText(R.string.TIP_TEXT_BLACK_LIST)
                }
                else -> throw IllegalArgumentException("Unknown list type")
            }
        }
    }

    override fun onItemClick(position: Int) {
        presenter.onItemClick(position)
        adapter.getHolder().recycle()
    }

    override fun onItemClickDelete(position: Int) {
        presenter.deleteItem(position)
    }

    override fun updateItems(isError: Boolean) {
        adapter.updateItems(presenter.getItems(), isError)
    }

    override fun showProgressBar() {
        dataBinding.pbLoading.visible()
    }

    override fun hideProgressBar() {
        dataBinding.pbLoading.gone()
    }

    private fun handleRefresh() {
        // The swipe spinner is stopped at once; loadItems shows pbLoading only when the list is
        // still empty.
        dataBinding.refreshLayout.isRefreshing = false
        presenter.loadItems()
    }

    private fun handleAddClick(view: View) {
        openAddDomain()
    }

    private fun handleHintClose(view: View) {
        dataBinding.hintLL.gone()
        when (presenter.getListType()) {
            1 -> preferencesManager.setBoolean("PREF_WHITE_LIST_HINT_CLOSED", true)
            2 -> preferencesManager.setBoolean("PREF_BLACK_LIST_HINT_CLOSED", true)
            else -> throw IllegalArgumentException("Unknown list type")
        }
    }

    fun openAddDomain() {
        val status = preferencesManager.accountStatus
        // A null account status counts as not expired, so the add screen opens.
        if (status?.isExpired == true) {
            baseRouter.showBuyNowScreen()
        } else {
            baseRouter.showAddDomain(presenter.getListType())
        }
    }
}
