/*
 * Displays a page in a WebView with a toolbar, a loading indicator and an empty state.
 * createIntent packs the url, title and a wide-viewport flag into extras. onCreate sets the
 * layout, reads the extras and hands the url to the presenter, which calls back bindToolbar,
 * configureWebView and loadWebView. As the LoadingWebViewClient's loading view, the activity
 * switches which of the web view, indicator and empty state is visible, and hands links that are
 * not web urls to other apps.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import androidx.appcompat.app.AppCompatActivity
import com.drabeza.blockbuilder.pincode.reports.R
import com.drabeza.blockbuilder.pincode.reports.presentation.presenter.PincodeFaqWebViewPresenter
import kotlinx.android.synthetic.main.activity_pincode_faq_webview_skin.*
import logging.LogTagProvider

/**
 * Activity that displays a webpage using a [android.webkit.WebView].
 */
internal class PincodeFaqWebViewActivity : AppCompatActivity(),
    PincodeFaqWebView,
    LoadingWebViewClient.WebViewClientLoadingView {

    private object Extra {
        const val TITLE = "TITLE"
        const val URL = "URL"
        const val USE_WIDE_VIEW_PORT = "USE_WIDE_VIEW_PORT"
    }

    companion object {

        fun createIntent(
            context: Context,
            url: String,
            title: String,
            useWideViewPort: Boolean = false
        ): Intent {
            return Intent(context, PincodeFaqWebViewActivity::class.java)
                .putExtra(Extra.URL, url)
                .putExtra(Extra.TITLE, title)
                .putExtra(Extra.USE_WIDE_VIEW_PORT, useWideViewPort)
        }
    }

    private val presenter by lazy {
        PincodeFaqWebViewPresenter(
            view = this
        )
    }

    private lateinit var title: String
    private lateinit var url: String
    private var useWideViewPort = false

    private fun extractExtras() {
        // A missing url becomes an empty string, which is still passed to loadUrl.
        url = intent.getStringExtra(Extra.URL).orEmpty()
        title = intent.getStringExtra(Extra.TITLE) ?: getDefaultWebViewTitle()
        useWideViewPort = intent.getBooleanExtra(Extra.USE_WIDE_VIEW_PORT, false)
    }

    private fun getDefaultWebViewTitle(): String {
        return getString(R.string.app_name)
    }

    /**
     * @see [PincodeFaqWebView.bindToolbar]
     */
    override fun bindToolbar() {
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.setHomeButtonEnabled(true)
    }

    /**
     * @see [PincodeFaqWebView.configureWebView]
     */
    override fun configureWebView() {
        // Configure settings
        generic_web_view?.settings?.apply {
            // JavaScript and file access stay off. The wide-viewport flag drives both overview
            // mode and wide viewport, so pages are zoomed out to fit only when the caller asked
            // for it.
            this.allowFileAccess = false
            this.javaScriptEnabled = false
            this.builtInZoomControls = true
            this.loadWithOverviewMode = this@PincodeFaqWebViewActivity.useWideViewPort
            this.useWideViewPort = this@PincodeFaqWebViewActivity.useWideViewPort
        }

        // Configure events
        generic_web_view?.webViewClient = LoadingWebViewClient(loadingView = this)
        generic_web_view?.webChromeClient = WebChromeClient()
    }

    /**
     * @see [LoadingWebViewClient.WebViewClientLoadingView.handleError]
     */
    override fun handleError(error: WebResourceError?) {
        // Errors hide both the web view and the loading indicator and show the empty state
        // instead.
        generic_web_view_loading?.visibility = View.GONE
        generic_web_view?.visibility = View.GONE
        generic_web_view_empty_state?.visibility = View.VISIBLE
    }

    /**
     * @see [LoadingWebViewClient.WebViewClientLoadingView.hideLoading]
     */
    override fun hideLoading() {
        generic_web_view_loading?.visibility = View.GONE
        generic_web_view?.visibility = View.VISIBLE
    }

    /**
     * @see [PincodeFaqWebView.loadWebView]
     */
    override fun loadWebView(url: String) {
        generic_web_view?.loadUrl(url)
    }

    /**
     * @see [LoadingWebViewClient.WebViewClientLoadingView.overrideUrlLoading]
     */
    override fun overrideUrlLoading(url: String): Boolean {
        // Urls starting with "http", which also covers "https", load inside the WebView because
        // this returns false. Anything else, such as a mailto: link, goes to an ACTION_VIEW intent
        // and the WebView skips it. If no app can handle it, the exception is logged and the link
        // does nothing.
        val isWebUrl = url.startsWith("http") || url.startsWith("https")
        if (isWebUrl) {
            return false
        }

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: Exception) {
            Log.e(LogTagProvider.tagFor(this), "Error when starting action view intent", exception)
        }
        return true
    }

    /**
     * @see [LoadingWebViewClient.WebViewClientLoadingView.showLoading]
     */
    override fun showLoading() {
        // The web view is hidden while a page loads, so navigating inside it blanks the page until
        // onPageFinished.
        generic_web_view?.visibility = View.GONE
        generic_web_view_loading?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the callbacks run, since they look up its views. The
        // extras must be read before the presenter starts, because configureWebView uses
        // useWideViewPort.
        setContentView(R.layout.activity_pincode_faq_webview_skin)

        extractExtras()

        presenter.onInitialize(url)
    }
}
