/*
 * Lists a fixed set of recommended apps and shows, for each one, whether it is installed on the
 * device. On every resume, each item's installed flag is recomputed from the package manager. A
 * single-value Rx stream then posts a full list redraw to the main thread, and pausing disposes
 * that stream. Tapping an item opens the app through its launch intent if it is installed, and
 * otherwise opens the item's web address through Router.
 */
package com.dordezo.dnsfirewall.ui.screens.werecommend

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment
import app.databinding.FragmentWeRecommendBinding
import io.reactivex.rxjava3.disposables.Disposable
import app.helpers.ErrorMessages
import app.ema.applyInsetsPadding
import app.listener.ItemClickListener
import app.navigation.Router
import app.promo.RecommendedApp
import io.reactivex.rxjava3.core.Single
import app.recommend.RecommendAdapter
import app.rx.RxSchedulers

class WeRecommendFragment : BaseFragment<FragmentWeRecommendBinding>(), ItemClickListener {
    /**
     * Holds the pending redraw subscription created in onResume; onPause disposes it and sets it
     * back to null.
     */
    var disposable: Disposable? = null
    override fun getFirebaseAnalyticsName() = "We_recommend"

    /**
     * The adapter receives this same list, so isSelected flags written here appear on screen only
     * after the next notifyDataSetChanged.
     */
    var items: ArrayList<RecommendedApp> = arrayListOf(
            RecommendedApp(R.string.S_PRODUCT_SMARTDNS_NAME, R.string.SMART_DNS_DESCRIPTION,
                    R.drawable.ic_we_recommend_smartdns, "com.dordezo.keepsolidsmartdns",
                    "https://play.google.com/store/apps/details?id=com.dordezo.keepsolidsmartdns"),
            RecommendedApp(R.string.S_PRODUCT_PASSWARDEN_NAME, R.string.PASSWARDEN_DESCRIPTION,
                    R.drawable.ic_we_recommend_pw, "com.dordezo.passwarden",
                    "https://play.google.com/store/apps/details?id=com.dordezo.passwarden"),
            RecommendedApp(R.string.S_PRODUCT_VPNU_NAME, R.string.VPNU_DESCRIPTION,
                    R.drawable.ic_we_recommend_vpnu, "com.simplexsolutionsinc.vpn_unlimited",
                    "https://play.google.com/store/apps/details?id=com.simplexsolutionsinc.vpn_unlimited"))

    /**
     * Built with this fragment as the click listener, so the positions passed to onItemClick index
     * straight into items.
     */
    private val adapter = RecommendAdapter(items, this)

    override fun getLayoutId() = R.layout.fragment_we_recommend

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.titleFL.applyInsetsPadding(topInset = true)
        dataBinding.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        updateInstalledStatus()
        // Redraw the list on the main thread once the installed states are refreshed
        disposable = Single.just(Unit)
                .observeOn(RxSchedulers.mainThread())
                .subscribe({ refreshAdapter(it) }, { onLoadError(it) })
    }

    override fun onPause() {
        super.onPause()
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    private fun refreshAdapter(value: Unit?) {
        adapter.notifyDataSetChanged()
    }

    private fun onLoadError(it: Throwable?) {
        ErrorMessages.logError(activity, it as Exception, LOG_TAG)
    }

    private fun updateInstalledStatus() {
        // With no attached activity the flags are left unchanged from the previous check.
        val pm = activity?.packageManager ?: return
        items.forEach {
            try {
                // Only whether the lookup succeeds matters: a package that is not installed throws
                // NameNotFoundException, which clears the flag.
                pm.getPackageInfo(it.appPackage, PackageManager.GET_ACTIVITIES)
                it.isSelected = true
            } catch (e: PackageManager.NameNotFoundException) {
                it.isSelected = false
            }
        }
    }

    override fun onItemClick(position: Int) {
        val item = items[position]
        // The flag reflects the check made in the last onResume, so an app installed or removed
        // since then still takes the old branch.
        if (item.isSelected) {
            activity?.let {
                val launchIntent = it.packageManager.getLaunchIntentForPackage(item.appPackage)
                it.startActivity(launchIntent)
            }
        } else {
            Router.showUri(requireActivity(), Uri.parse(item.url))
        }
    }
}
