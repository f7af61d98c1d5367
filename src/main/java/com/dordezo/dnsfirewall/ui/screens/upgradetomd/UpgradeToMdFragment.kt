/*
 * Shows a choice between a regular product and an upgrade bundle, lets the user tap a card to
 * select it and start buying it, and logs each tap as an analytics event. The presenter owns the
 * selection and the product details. Taps go to selectPurchase or continuePurchase, and the
 * presenter calls back updatePurchasesSelected and updateUI. updateUI reads the presenter's
 * product items, so it must only run after the presenter has resolved them and found the upgrade
 * item. The service rows on both cards are built in code when the view is created.
 */
package com.dordezo.dnsfirewall.ui.screens.upgradetomd

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.app.FwApplication
import com.dordezo.dnsfirewall.ui.basemvp.BaseMvpFragment
import app.databinding.DetailsFragmentBaseBinding
import app.ema.gone
import app.ema.setVisibleOrGone
import app.ema.visible
import app.helpers.AppUrlConfig
import app.helpers.StringResources
import app.ema.applyInsetsPadding
import api.model.BillingPeriod
import app.navigation.Router
import app.promo.PurchaseInfo

class UpgradeToMdFragment : BaseMvpFragment<UpgradeToMdView, UpgradeToMdPresenterContract, DetailsFragmentBaseBinding>(), UpgradeToMdView {
    override lateinit var presenter: UpgradeToMdPresenterContract

    /**
     * Tapping a card marks it selected and also, through the presenter, starts the billing flow
     * for that product at once.
     */
    private fun onRegularPurchaseClick(view: View) {
        FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("md_upgrade_regular_purchase_click")
        presenter.selectPurchase(false)
    }

    private fun onMonoDefencePurchaseClick(view: View) {
        FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("md_upgrade_monodefence_purchase_click")
        presenter.selectPurchase(true)
    }

    private fun onWhatIsMdClick(view: View) {
        FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("md_upgrade_what_is_md_click")
        // The page path carries the language code of the current localization.
        Router.showUri(baseActivity, Uri.parse("https://www.vendor.example/monodefense/en/what-is-md?platform=store".replace("/en/", "/${AppUrlConfig.getLanguageCode()}/")))
    }

    private fun onContinueClick(view: View) {
        // purchase_type records the choice when the button is tapped; with only the upgrade
        // offered it always reads md_upgrade, because isMdPurchaseSelected then returns true.
        FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("md_upgrade_continue_btn_click", mapOf("purchase_type" to if (presenter.isMdPurchaseSelected()) "md_upgrade" else "regular"))
        presenter.continuePurchase()
    }

    /**
     * The close event is logged on every back attempt, even if the base class then refuses to go
     * back.
     */
    override fun canGoBack(): Boolean {
        FwApplication.getInstance().firebaseAnalyticsHelper.sendEvent("md_upgrade_screen_closed")
        return super.canGoBack()
    }

    /**
     * Inflating with a null root drops the item root's layout params, so addView gives the item
     * the parent's default params.
     */
    fun addServiceItem(parent: ViewGroup, @DrawableRes imageResId: Int, @StringRes textResId: Int) {
        val itemView = layoutInflater.inflate(R.layout.item_purchase_monodefense_product, null)
        itemView.findViewById<ImageView>(R.id.iconIV).setImageResource(imageResId)
        itemView.findViewById<TextView>(R.id.nameTV).apply {
            setText(textResId)
            isSelected = true
        }
        parent.addView(itemView)
    }

    /**
     * The '+' between service items is built in code, dimmed with the white40 colour and without
     * font padding so it lines up with the item rows.
     */
    fun addPlusSeparator(parent: ViewGroup) {
        val textView = TextView(baseActivity).apply {
            text = "+"
            includeFontPadding = false
            setTextColor(ContextCompat.getColor(baseActivity, R.color.white40))
        }
        parent.addView(textView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Insets pad the title away from the top system bar and the continue button away from the
        // bottom one.
        dataBinding.titleFL.applyInsetsPadding(topInset = true)
        dataBinding.continueTV.applyInsetsPadding(bottomInset = true)
        dataBinding.purchaseMCV.setOnClickListener(::onRegularPurchaseClick)
        dataBinding.secondaryCard.setOnClickListener(::onMonoDefencePurchaseClick)
        dataBinding.actionText.setOnClickListener(::onWhatIsMdClick)
        dataBinding.continueTV.setOnClickListener(::onContinueClick)
        // The regular card lists one service and the upgrade card lists three joined by '+', so
        // items and separators must be added in this alternating order.
        addServiceItem(dataBinding.servicesLL, R.drawable.ic_service_dns_firewall, R.string.APP_NAME)
        addServiceItem(dataBinding.servicesMdLL, R.drawable.ic_service_dns_firewall, R.string.APP_NAME)
        addPlusSeparator(dataBinding.servicesMdLL)
        addServiceItem(dataBinding.servicesMdLL, R.drawable.ic_service_vpnu, R.string.VPN_UNLIMITED)
        addPlusSeparator(dataBinding.servicesMdLL)
        addServiceItem(dataBinding.servicesMdLL, R.drawable.ic_service_passwarden, R.string.PASSWARDEN)
    }

    override fun getLayoutId() = R.layout.fragment_upgrade_to_md

    @SuppressLint("SetTextI18n")
    fun bindPurchaseInfo(title: TextView, price: TextView, period: TextView, productInfo: PurchaseInfo?) {
        // A null product, such as a missing regular item when only the upgrade is offered, leaves
        // the card's fields unchanged.
        if (productInfo == null) return
        title.text = StringResources.getStringByName(productInfo.title)
        // Prints the symbol, a space and two decimals: symbol $ with price 9.5 gives "$ 9.50";
        // String.format uses the default locale, so the decimal mark may be a comma.
        price.text = "${productInfo.currency.symbol} ${String.format("%.2f", productInfo.price)}"
        val billingPeriod = productInfo.billingPeriodLabel
        if (billingPeriod.isNullOrEmpty()) {
            period.gone()
        } else {
            period.text = billingPeriod
            period.visible()
        }
    }

    /**
     * Exactly one card gets the selected stroke and checkbox: the regular card and previewImage
     * when isMdSelected is false, the upgrade card and thumbnailImage when it is true; invalidate
     * redraws each card after its stroke changes.
     */
    override fun updatePurchasesSelected(isMdSelected: Boolean) {
        dataBinding.purchaseMCV.setStrokeColor(ContextCompat.getColor(baseActivity,
            if (isMdSelected) R.color.purchase_item_stroke else R.color.purchase_item_stroke_selected))
        dataBinding.purchaseMCV.invalidate()

        dataBinding.secondaryCard.setStrokeColor(ContextCompat.getColor(baseActivity,
            if (isMdSelected) R.color.purchase_item_stroke_selected else R.color.purchase_item_stroke))
        dataBinding.secondaryCard.invalidate()

        dataBinding.previewImage.setImageResource(
            if (isMdSelected) R.drawable.purchase_checkbox else R.drawable.purchase_checkbox_selected
        )
        dataBinding.thumbnailImage.setImageResource(
            if (isMdSelected) R.drawable.purchase_checkbox_selected else R.drawable.purchase_checkbox
        )
    }

    override fun updateUI() {
        dataBinding.contentSV.visible()
        bindPurchaseInfo(dataBinding.titleTV, dataBinding.priceTV, dataBinding.periodTV, presenter.getPurchaseItem())
        bindPurchaseInfo(dataBinding.titleMdTV, dataBinding.priceMdTV, dataBinding.periodMdTV, presenter.getMdPurchaseItem())
        updatePurchasesSelected(presenter.isMdPurchaseSelected())
        // The saving shown depends on the billing period of the upgrade product.
        dataBinding.secondaryCardTitle.text = getString(R.string.UPGRADE_TO_MD_SAVE_PERCENTAGE, when (presenter.getMdPurchaseItem().billingCycle) {
            BillingPeriod.MONTHLY -> "20%"
            BillingPeriod.YEARLY -> "30%"
            BillingPeriod.INFINITY -> "50%"
            else -> ""
        })
        // When only the upgrade is offered, the regular card and its heading are hidden and the
        // upgrade counts as selected.
        dataBinding.purchaseTitleTV.setVisibleOrGone(!presenter.isOnlyUpgradeAvailable())
        dataBinding.purchaseMCV.setVisibleOrGone(!presenter.isOnlyUpgradeAvailable())
        // The spinner is hidden only here, so it stays up until products resolve; if the presenter
        // pops the screen instead, updateUI never runs.
        dataBinding.loadingPB.gone()
        dataBinding.contentSV.visible()
    }

    override fun getFirebaseAnalyticsName(): String = "Purchases_upgrade_MD"
}
