/*
 * Shows a sales banner page in a WebView, using the NotificationEvent passed in the fragment
 * arguments. onViewCreated reads the arguments and, when a banner is present, installs a
 * WebViewClient. That client toggles the progress bar, reports finished loads and link taps
 * through fwFacade, and switches to the error overlay on failure. loadBanner then loads the banner
 * URL or shows the empty state, and the reload button runs loadBanner again. Links tapped inside
 * the page never navigate the WebView; they go to deep-link routing instead.
 */
package com.dordezo.dnsfirewall.ui.screens.salesbanner

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.ui.base.BaseFragment
import app.databinding.SalesBannerBinding
import app.ema.gone
import app.ema.visible
import app.ema.applyInsetsPadding
import api.model.NotificationEvent
import app.session.SessionManager

class SalesBannerFragment : BaseFragment<SalesBannerBinding>() {

    /**
     * Used only inside the WebView callbacks, so it must be assigned before a page finishes or a
     * link is tapped, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var fwFacade: SessionManager

    private var fromPush: Boolean = false
    private var salesBanner: NotificationEvent? = null

    override fun getLayoutId(): Int = R.layout.fragment_sales_banner

    override fun getFirebaseAnalyticsName(): String = "Sales_banner"

    private fun loadBanner() {
        val url = salesBanner?.url
        // A null or empty URL shows the empty state without loading anything, and it hides
        // reloadTV so there is no retry.
        if (url.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        // Hides any earlier empty or error overlay, so a reload started from the error state
        // clears it before the new load.
        dataBinding.incorrectStateLL.gone()
        dataBinding.progressBar.visible()
        dataBinding.webView.loadUrl(url)
    }

    private fun showEmptyState() {
        dataBinding.hintTV.setText(R.string.SALES_BANNER_EMPTY_HINT)
        dataBinding.progressBar.gone()
        dataBinding.reloadTV.gone()
        dataBinding.incorrectStateLL.visible()
    }

    private fun showErrorState() {
        dataBinding.hintTV.setText(R.string.SALES_BANNER_ERROR_HINT)
        dataBinding.progressBar.gone()
        dataBinding.reloadTV.visible()
        dataBinding.incorrectStateLL.visible()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataBinding.topBarLL.applyInsetsPadding(topInset = true)
        dataBinding.webViewFL.applyInsetsPadding(bottomInset = true)

        arguments?.apply {
            fromPush = getBoolean(BUNDLE_FROM_PUSH)
            // The safe cast yields null if the argument is missing or of another type. That leaves
            // the banner null, so no client is set and loadBanner shows the empty state.
            salesBanner = getSerializable(BUNDLE_SALES_BANNER) as? NotificationEvent
        }

        val banner = salesBanner

        if (banner != null) {
            //WEBVIEW
            dataBinding.webView.settings.javaScriptEnabled = true
            dataBinding.webView.webViewClient = object : WebViewClient() {

                private fun openLink(url: String) {
                    // Each tap both routes the URL as a deep link and reports the banner, so one
                    // tap produces one report.
                    baseRouter.handleDeepLink(baseActivity, url, preferencesManager)
                    fwFacade.reportSalesBanner(banner)
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    dataBinding.progressBar.visible()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    dataBinding.progressBar.gone()
                    // This runs on every finished load, including each reload, so the banner can
                    // be sent more than once.
                    fwFacade.sendSalesBanner(banner)
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    openLink(url)
                    // Returning true cancels the WebView navigation, so the banner page stays
                    // shown while the link is handled elsewhere.
                    return true
                }

                @RequiresApi(21)
                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    // A request with a null URL is still consumed by returning true, so nothing is
                    // routed and no navigation happens.
                    if (request.url != null) {
                        openLink(request.url.toString())
                    }
                    return true
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
                    super.onReceivedError(view, request, error)
                    // All three error callbacks lead to the same error state for the main page, which offers reload.
                    if (request?.isForMainFrame != false) showErrorState()
                }

                override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                    super.onReceivedError(view, errorCode, description, failingUrl)
                    // This older callback carries no frame information, so any error it reports
                    // shows the error state.
                    showErrorState()
                }

                override fun onReceivedHttpError(view: WebView, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                    super.onReceivedHttpError(view, request, errorResponse)
                    // A null request counts as the main frame, while HTTP errors for subresources
                    // such as images are ignored.
                    if (request?.isForMainFrame != false) showErrorState()
                }

            }

            // Remember this banner as the last viewed one unless it was opened from a push
            if (!fromPush) {
                // A banner without an id is stored as -1.
                preferencesManager.saveIntPreference("PREF_LAST_SALES_BANNER_VIEWED", banner.id ?: -1)
                preferencesManager.refreshSalesBannerLive()
            }
        }

        loadBanner()

        dataBinding.reloadTV.setOnClickListener { loadBanner() }
    }

    companion object {
        const val BUNDLE_FROM_PUSH = "BUNDLE_FROM_PUSH"
        const val BUNDLE_SALES_BANNER = "BUNDLE_SALES_BANNER"
    }
}
