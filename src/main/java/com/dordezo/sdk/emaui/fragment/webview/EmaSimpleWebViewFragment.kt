/*
 * Full-screen dialog that loads one URL from its arguments into a JavaScript-enabled WebView. It
 * shows a progress bar while loading and an error panel with a close button when the main frame
 * fails. onViewCreated reads the URL and installs the WebViewClient, onStart then loads the URL
 * each time the dialog starts, and onStop halts loading. The WebView stays invisible until a page
 * finishes, and it stays hidden if the error panel is showing, so a load that reported an error
 * never reveals the page.
 */
package com.dordezo.sdk.emaui.fragment.webview

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ema.gone
import app.ema.invisible
import app.ema.visible
import app.resources.DrawableRes2
import app.resources.EmaLayoutIds
import app.resources.StyleIds
import com.evernote.android.state.StateReflection
import com.dordezo.sdk.emaui.base.BaseDialogFragment
import app.binding.generated.EmaSimpleWebViewBinding

class EmaSimpleWebViewFragment : BaseDialogFragment<EmaSimpleWebViewBinding>() {

    /**
     * Kept across state save and restore by the annotation, but overwritten in onViewCreated
     * whenever arguments exist.
     */
    @StateReflection
    private var url: String? = null

    fun loadLink(url: String?) {
        LOG_TAG.showLog("loadLink url=$url")
        // A null or empty URL closes the dialog instead of loading, which covers a missing
        // BUNDLE_URL argument.
        if (url.isNullOrEmpty()) {
            dismiss()
            return
        }
        // Clears any earlier error panel so a retry starts from the loading state. The page stays
        // hidden until onPageFinished reveals it.
        dataBinding.incorrectStateLL.gone()
        dataBinding.progressBar.visible()
        dataBinding.webView.loadUrl(url)
        dataBinding.webView.invisible()
    }

    fun showErrorState() {
        dataBinding.errorIV.setImageResource(DrawableRes2.ema_webview_error)
        dataBinding.progressBar.gone()
        dataBinding.webView.invisible()
        dataBinding.incorrectStateLL.visible()
        // Moves focus to the close button, since it is the only action left while the error panel
        // is shown.
        dataBinding.closeBtn.requestFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, StyleIds.EMAFullscreenDialogFragment)
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.run {
            // Done in onResume because the dialog window exists by then. It stretches the window
            // to fill the screen in both directions.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so url has been read from the arguments and the client
        // is installed before loading begins.
        loadLink(url)
    }

    override fun onStop() {
        // Stops any in-flight load before the base class stops, so callbacks don't keep updating a
        // dialog that is no longer visible.
        dataBinding.webView.stopLoading()
        super.onStop()
    }

    override fun getLayoutId(): Int {
        return EmaLayoutIds.ema_fragment_simple_webview
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            url = this.getString(BUNDLE_URL)
        }

        dataBinding.webView.settings.javaScriptEnabled = true
        // Each callback returns early when the fragment has no activity, which avoids touching the
        // binding after the fragment is detached.
        dataBinding.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                if (activity == null) return
                super.onPageStarted(view, url, favicon)
                LOG_TAG.showLog("onPageStarted")
                dataBinding.progressBar.visible()
                dataBinding.webView.invisible()
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (activity == null) return
                super.onPageFinished(view, url)
                LOG_TAG.showLog("onPageFinished")
                dataBinding.progressBar.gone()
                // An error callback can run before onPageFinished. This check keeps the page
                // hidden behind the error panel in that case.
                if (dataBinding.incorrectStateLL.visibility != View.VISIBLE) {
                    dataBinding.webView.visible()
                }
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                if (activity == null) return
                LOG_TAG.showLog("onReceivedError errorCode=$errorCode description=$description failingUrl=$failingUrl")
                // This older callback does not check for the main frame, so any error it reports
                // shows the error panel.
                super.onReceivedError(view, errorCode, description, failingUrl)
                showErrorState()
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                if (activity == null) return
                // Only the log line is gated on API level; the error handling below runs whenever
                // the callback is delivered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LOG_TAG.showLog("onReceivedHttpError errorCode=${errorResponse?.statusCode} failingUrl=${request?.url}")
                }
                super.onReceivedHttpError(view, request, errorResponse)
                request?.run {
                    // Only main-frame failures show the error panel; failed subresources such as
                    // images leave the page as it is.
                    if (this.isForMainFrame) showErrorState()
                }
            }

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (activity == null) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LOG_TAG.showLog("onReceivedError errorCode=${error?.errorCode} description=${error?.description} failingUrl=${request?.url}")
                }
                super.onReceivedError(view, request, error)
                request?.run {
                    if (this.isForMainFrame) showErrorState()
                }
            }
        }

        dataBinding.closeBtn.setOnClickListener {
            this.dismiss()
        }
        dataBinding.closeBtn.requestFocus()
    }

    companion object {
        /**
         * Arguments key under which callers pass the URL string read in onViewCreated.
         */
        const val BUNDLE_URL = "BUNDLE_URL"
    }
}
