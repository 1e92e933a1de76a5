/*
 * Forwards WebView page events to a WebViewClientLoadingView. A page start shows loading, a finish
 * hides it, and an error goes to handleError, which does nothing unless overridden. Both
 * shouldOverrideUrlLoading variants ask overrideUrlLoading whether the WebView should skip the
 * url. The deprecated string overload returns false for a null url, so the WebView loads it.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

@Suppress("DEPRECATION")
open class LoadingWebViewClient(
    private val loadingView: WebViewClientLoadingView
) : WebViewClient() {

    interface WebViewClientLoadingView {
        fun hideLoading()
        fun showLoading()
        fun overrideUrlLoading(url: String): Boolean
        fun handleError(error: WebResourceError?) = Unit
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loadingView.hideLoading()
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        loadingView.showLoading()
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        loadingView.handleError(error)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or url becomes an empty string, which is still passed to the loading
        // view.
        val url = request?.url?.toString().orEmpty()
        return loadingView.overrideUrlLoading(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return url?.let {
            loadingView.overrideUrlLoading(it)
        } ?: false
    }
}
