/*
 * Sets up the FAQ web view in order: toolbar, then settings and clients, then loading the url, so
 * the load uses the configured clients.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.presenter

import com.drabeza.blockbuilder.pincode.reports.presentation.view.PincodeFaqWebView

internal class PincodeFaqWebViewPresenter(
    private val view: PincodeFaqWebView
) {
    fun onInitialize(url: String) {
        view.bindToolbar()
        view.configureWebView()
        view.loadWebView(url)
    }
}
