/*
 * The WebView is created in code and becomes the fragment's whole view, with JavaScript on. It is
 * kept in a field so that handleBackPress, called from outside, can walk the page history.
 */
package app.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import backpress.BackPressFragment

/**
 * Shows the page at ARGUMENT_URL. With ARGUMENT_OPEN_TARGET_BLANK_IN_BROWSER, links that open a
 * new window go to the browser; back steps through the page's history first.
 */
class WebViewFragment : Fragment(), BackPressFragment {

    /**
     * Set in onCreateView; while it is null, back presses are left to the caller.
     */
    private var webView: WebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // WebView only calls onCreateWindow when multiple windows are supported, so both settings
        // are needed together.
        if (arguments?.getBoolean("ARGUMENT_OPEN_TARGET_BLANK_IN_BROWSER", false) == true) {
            webView.settings.setSupportMultipleWindows(true)
            webView.webChromeClient = object : WebChromeClient() {
                override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
                    // The URL is taken from the last hit test, the link that was tapped; with
                    // none, nothing opens.
                    val url = view.hitTestResult.extra ?: return false
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    // False tells WebView that no new window was created, so the current page
                    // stays as it is.
                    return false
                }
            }
        }
        arguments?.getString("ARGUMENT_URL")?.let { webView.loadUrl(it) }
        return webView
    }

    /**
     * Returns false on the first page, letting the caller handle back.
     */
    override fun handleBackPress(): Boolean {
        val webView = webView ?: return false
        if (!webView.canGoBack()) return false
        webView.goBack()
        return true
    }
}
