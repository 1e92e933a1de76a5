/*
 * Passes WebView page events on to a LoadingView: a page start shows the loader, a finish hides
 * it, and errors are handed over. The view also decides which URLs the WebView should not load
 * itself, since returning true stops the load.
 */
package webview.loading

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class LoadingWebViewClient(private val loadingView: LoadingView): WebViewClient() {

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
        // A null request or URL becomes an empty string, so the view is still asked to decide.
        return loadingView.overrideUrlLoading(request?.url?.toString() ?: "")
    }

    @SuppressWarnings("deprecation")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // Returning false for a null URL lets the WebView load it normally without asking the
        // view.
        return if(url != null) {
            loadingView.overrideUrlLoading(url)
        } else {
            false
        }
    }

    interface LoadingView {
        fun showLoading()
        fun hideLoading()
        fun handleError(error: WebResourceError?)
        fun overrideUrlLoading(url: String): Boolean
    }
}
