/*
 * Shows one web page from the EXTRA_URL intent extra in a WebView, with file access, JavaScript,
 * zoom controls and app cache turned off. LoadingWebViewClient reports back through the
 * LoadingView methods here. A spinner replaces the page while it loads, URLs whose scheme is not
 * http or https go to other apps, and load errors are ignored. The presenter is an empty
 * BasePresenter2.
 */
package com.drabeza.meditation.vivo.presentation.webview.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebView
import android.widget.ProgressBar
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import logging.logTag
import meditation.base.PresenterActivity
import webview.loading.LoadingWebViewClient

class WebViewActivity : PresenterActivity(), LoadingWebViewClient.LoadingView {
    override fun getLayoutResId() = R.layout.activity_web_view

    override fun createPresenter(context: Context): BasePresenter2 = WebViewPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webViewSettings = findViewById<WebView>(R.id.webView)?.settings
        webViewSettings?.setAllowFileAccess(false)
        webViewSettings?.setJavaScriptEnabled(false)
        webViewSettings?.setBuiltInZoomControls(false)
        webViewSettings?.setAppCacheEnabled(false)
        // Together with the wide viewport, this lays the page out at its own width and zooms out
        // to fit the screen.
        webViewSettings?.setLoadWithOverviewMode(true)
        webViewSettings?.setUseWideViewPort(true)

        findViewById<WebView>(R.id.webView)?.webViewClient = LoadingWebViewClient(this)
        findViewById<WebView>(R.id.webView)?.webChromeClient = WebChromeClient()
        // A missing extra loads an empty URL.
        findViewById<WebView>(R.id.webView)?.loadUrl(intent?.getStringExtra("EXTRA_URL").orEmpty())
    }

    override fun handleError(error: WebResourceError?) {}

    /**
     * Reverses showLoading: the spinner is hidden and the page is shown.
     */
    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.webViewProgress)?.visibility = View.GONE
        findViewById<WebView>(R.id.webView)?.visibility = View.VISIBLE
    }

    /**
     * Returns true when the URL is handled here, so the WebView does not load it. A "mailto:" or
     * "tel:" link goes to an ACTION_VIEW intent, while anything starting with "http" returns false
     * and loads in place.
     */
    override fun overrideUrlLoading(url: String): Boolean {
        if (!(url.startsWith(HTTP_SCHEMA) || url.startsWith(HTTPS_SCHEMA))) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            } catch (e: Exception) {
                // If no app can take the intent, the error is logged and the URL still counts as
                // handled.
                Log.e(this.logTag(), "Error when starting action view intent", e)
            }
            return true
        }
        return false
    }

    /**
     * Swaps the page for the spinner while a load is in progress.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.webViewProgress)?.visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView)?.visibility = View.GONE
    }

    class WebViewPresenter : BasePresenter2()

    companion object {
        private const val HTTP_SCHEMA = "http"
        private const val HTTPS_SCHEMA = "https"
    }
}
