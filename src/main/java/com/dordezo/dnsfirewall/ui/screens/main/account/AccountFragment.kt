/*
 * Renders the account tab of the main screen: plan status, guest or signed-in state, a sales
 * banner and a list of purchase offers, with one inflated row per offer. The presenter supplies
 * every value shown and calls back through updateAccount and updatePurchases, while clicks go
 * either to the presenter or to baseRouter. Two preference LiveData streams, registered in
 * onCreate, redraw the banner and the account block when they change. A bottom spacer is sized to
 * the parent MainScreenFragment's tab height, with one deferred retry through postOnTabHeight if
 * that height is still zero.
 */
package com.dordezo.dnsfirewall.ui.screens.main.account

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.databinding.AccountFragmentBaseBinding
import app.ema.gone
import app.ema.setVisibleOrGone
import app.ema.visible
import app.helpers.StringResources
import app.ema.applyInsetsPadding
import app.helpers.toUnderlinedSpannable
import app.navigation.SupportInfoCollector
import api.model.PurchasePeriodType
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import com.dordezo.dnsfirewall.ui.customview.PurchaseBgView
import com.dordezo.dnsfirewall.ui.screens.main.MainScreenFragment
import account.AccountPresenterApi
import account.AccountView
import java.math.BigDecimal
import kotlin.math.floor

class AccountFragment : BaseMvpFragment<AccountView, AccountPresenterApi, AccountFragmentBaseBinding>(),
    AccountView {

    override lateinit var presenter: AccountPresenterApi

    lateinit var applicationInfoProvider: SupportInfoCollector

    override fun getLayoutId() = R.layout.fragment_account

    override fun getFirebaseAnalyticsName() = "Account"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers use the fragment itself as lifecycle owner, so they stay registered until
        // the fragment is destroyed, not only while its view exists.
        preferencesManager.getSalesBannerUpdates().observe(this) {
            updateSalesBanner()
        }
        preferencesManager.ksAccountStatusLiveData.observe(this) {
            updateAccount()
        }
    }

    override fun onResume() {
        super.onResume()
        // The spacer is sized again on every resume, because the tab height may have become known
        // or changed while the fragment was paused.
        fixBottomSpace()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dataBinding.titleTV.applyInsetsPadding(topInset = true)
        dataBinding.bottomSpace.applyInsetsPadding(bottomInset = true)
        (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight {
            fixBottomSpace()
        }
        dataBinding.logoutTV.setOnClickListener {
            presenter.logout()
        }
        dataBinding.authLayout.setOnClickListener {
            presenter.showEmaIfGuest()
        }
        dataBinding.salesBannerLL.setOnClickListener {
            baseRouter.showSalesBanner(preferencesManager.getSalesBannerInfo())
        }
        dataBinding.restorePurchaseText.setOnClickListener {
            presenter.restorePurchases()
        }
        dataBinding.helpLayout.setOnClickListener {
            baseRouter.showHelp()
        }
        // These direct calls fill the view at once, since the observers registered in onCreate
        // only deliver values once the fragment is started.
        updateAccount()
        updateSalesBanner()
    }

    fun updateSalesBanner() {
        // This is a three-state flag. Viewed gives a grey icon with no red dot, not yet viewed
        // gives a yellow icon with the dot, and null hides the whole banner.
        when (presenter.isSalesBannerViewed()) {
            true -> {
                dataBinding.salesBannerLL.visible()
                dataBinding.salesBannerRedDotView.gone()
                dataBinding.salesBannerIcon.imageTintList =
                    ContextCompat.getColorStateList(
                        dataBinding.salesBannerIcon.context, R.color.grey
                    )
            }

            false -> {
                dataBinding.salesBannerLL.visible()
                dataBinding.salesBannerRedDotView.visible()
                dataBinding.salesBannerIcon.imageTintList =
                    ContextCompat.getColorStateList(
                        dataBinding.salesBannerIcon.context, R.color.yellow
                    )
            }

            null -> {
                dataBinding.salesBannerLL.gone()
            }
        }
    }

    /**
     * The retry flag allows only one deferred attempt. For example, tabHeight 0 on the first call
     * queues fixBottomSpace(true); if the height is still 0 on that call, nothing more is queued,
     * which prevents endless reposting.
     */
    fun fixBottomSpace(retry: Boolean = false) {
        val height = (parentBaseFragment as? MainScreenFragment)?.tabHeight ?: 0
        if (height != 0) {
            // The view's current height is compared with the target, so layoutParams are only
            // reassigned when they differ. For example, a spacer at 80 and a tab height of 120
            // gives 120. Assigning layoutParams, rather than only mutating them, makes the view
            // request a new layout.
            if (dataBinding.bottomSpace.height != height) {
                dataBinding.bottomSpace.layoutParams = dataBinding.bottomSpace.layoutParams.apply {
                    this.height = height
                }
            }
        } else if (!retry) {
            (parentBaseFragment as? MainScreenFragment)?.postOnTabHeight {
                fixBottomSpace(true)
            }
        }
    }

    // -------------------------------------------------------------------------------------
    // AccountView

    override fun updateAccount() {
        dataBinding.timeLeft.text = presenter.planStatus
        val isGuest = presenter.isGuest()
        // This value comes from isTrialPeriod, so it controls whether the subscription title shows
        // and whether the seven-day trial label or the generic subscription label is used.
        val isSignedUp = presenter.isTrialPeriod()
        dataBinding.accountTypeTV.setVisibleOrGone(isGuest)
        dataBinding.arrowIV.setVisibleOrGone(isGuest)
        // Guests see the sign-up/sign-in prompt, and the arrow and account-type line show only for
        // them; signed-in users see their name and the logout action.
        dataBinding.signUpSignInText.text =
            if (isGuest) StringResources.getString(R.string.SIGN_UP_SIGN_IN) else presenter.userName
        dataBinding.subscriptionTitleTV.setVisibleOrGone(isSignedUp)
        dataBinding.subscriptionType.setText(if (isSignedUp) R.string.SEVEN_DAYS_TRIAL else R.string.SUBSCRIPTION)
        dataBinding.logoutTV.setVisibleOrGone(!isGuest)
    }

    @SuppressLint("SetTextI18n")
    override fun updatePurchases() {
        val purchases = presenter.purchases
        // The progress bar stays visible until the presenter reports that purchases are updated.
        dataBinding.purchasesPB.setVisibleOrGone(!presenter.isUpdated)
        // Rows are cleared first, so repeated calls rebuild the list instead of appending
        // duplicates.
        dataBinding.purchasesLayout.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // While the lifetime flag is active, no rows are added, and the purchases title keeps
        // whatever visibility it last had.
        if (!presenter.isMdLifetimeActive) {
            if (!presenter.isLifetimeSubscription) {
                for (item in purchases) {
                    val viewItem = inflater.inflate(R.layout.item_purchase, dataBinding.purchasesLayout, false)
                    with(viewItem) {
                        with(findViewById<TextView>(R.id.titleTV)) {
                            text = item.title
                        }
                        with(findViewById<TextView>(R.id.textTV)) {
                            text = item.text
                        }
                        with(findViewById<TextView>(R.id.purchasePriceTV)) {
                            // BigDecimal.toInt drops the fraction, so 4.99 shows as "4".
                            text = "${item.price.toInt()}"
                        }
                        with(findViewById<TextView>(R.id.purchasePriceDecimalTV)) {
                            // The cents come from the fraction: 4.99 minus floor 4 gives 0.99, and
                            // moving the point two places gives 99, shown as "99". A price of 5.5
                            // gives "50", and 5 gives "00". The floor is taken through a double.
                            text = String.format(
                                "%02d",
                                (item.price - BigDecimal.valueOf(floor(item.price.toDouble()))).movePointRight(2).toInt()
                            ).toUnderlinedSpannable()
                        }
                        with(findViewById<TextView>(R.id.purchaseCurrencyTV)) {
                            text = "${item.currency}"
                        }
                        // The purchase id is kept in the row's tag, and the click listener reads
                        // it back, so each row opens its own offer.
                        tag = item.purchaseId
                        setOnClickListener {
                            presenter.openPurchase(tag as String)
                        }
                        // Only recurring yearly offers are restyled, with button-coloured price
                        // text and the best-price background and gradient.
                        if (item.isRecurring) {
                            if (item.periodType == PurchasePeriodType.YEAR) {
                                findViewById<TextView>(R.id.purchasePriceTV).setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.default_button_text
                                    )
                                )
                                findViewById<TextView>(R.id.purchasePriceDecimalTV).setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.default_button_text
                                    )
                                )
                                findViewById<TextView>(R.id.purchaseCurrencyTV).setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.default_button_text
                                    )
                                )
                                findViewById<ImageView>(R.id.bgIV).setImageResource(
                                    R.drawable.purchase_best_bg
                                )
                                findViewById<PurchaseBgView>(R.id.purchaseBgView).setGradientColors(
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.purchase_best_price_gradient_start
                                    ),
                                    ContextCompat.getColor(
                                        requireContext(),
                                        R.color.purchase_best_price_gradient_start
                                    )
                                )
                            }
                        }
                    }
                    with(dataBinding) {
                        purchasesLayout.addView(viewItem)
                    }
                }
                // The title is shown only when at least one offer row was built.
                dataBinding.purchasesTitleTV.setVisibleOrGone(purchases.isNotEmpty())
            } else {
                // For a lifetime subscription, only a single upgrade offer is listed. Its title is
                // a localized prefix followed by a fixed product name, and its description line is
                // hidden.
                val purchase = presenter.findUnlimitedPurchase
                if (purchase != null) {
                    val viewItem = inflater.inflate(R.layout.item_purchase, dataBinding.purchasesLayout, false)
                    with(viewItem) {
                        with(findViewById<TextView>(R.id.titleTV)) {
                            text = "${StringResources.getString(R.string.UPGRADE_TO_MD_MD_PURCHASE_TITLE)} MonoDefense"
                        }
                        findViewById<View>(R.id.textTV).gone()
                        with(findViewById<TextView>(R.id.purchasePriceTV)) {
                            text = "${purchase.price.toInt()}"
                        }
                        with(findViewById<TextView>(R.id.purchasePriceDecimalTV)) {
                            text = String.format(
                                "%02d",
                                (purchase.price - BigDecimal.valueOf(floor(purchase.price.toDouble()))).movePointRight(2).toInt()
                            ).toUnderlinedSpannable()
                        }
                        with(findViewById<TextView>(R.id.purchaseCurrencyTV)) {
                            text = "${purchase.currency}"
                        }
                        // As in the list branch, the tag carries the id that the click handler
                        // passes to openPurchase.
                        tag = purchase.purchaseId
                        setOnClickListener {
                            presenter.openPurchase(tag as String)
                        }
                    }
                    with(dataBinding) {
                        purchasesLayout.addView(viewItem)
                    }
                }
                // The title follows whether an upgrade offer was found, so it is hidden when
                // findUnlimitedPurchase returns null.
                dataBinding.purchasesTitleTV.setVisibleOrGone(purchase != null)
            }
        }
    }
}
