/*
 * Callbacks that PincodeFaqWebViewPresenter invokes, in declaration order, to set up the page.
 */
package com.drabeza.blockbuilder.pincode.reports.presentation.view

internal interface PincodeFaqWebView {

    fun bindToolbar()

    fun configureWebView()

    fun loadWebView(url: String)
}
