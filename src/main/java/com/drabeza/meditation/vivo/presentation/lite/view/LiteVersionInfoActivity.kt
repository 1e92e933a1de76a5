/*
 * Shows the lite-version info screen and forwards its two buttons to PlanSelectionPresenter's
 * close and purchase handlers. The presenter then drives the screen through the SplashView
 * callbacks: showLoading opens ChooseGooglePlayDialog, tagged with its logTag, and showError
 * finishes the activity. onInitialize is called right after the base onCreate.
 */
package com.drabeza.meditation.vivo.presentation.lite.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import meditation.base.PresenterActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import dialog.ChooseGooglePlayDialog
import logging.logTag
import app.screen.SplashView
import presenter.PlanSelectionPresenter

class LiteVersionInfoActivity : PresenterActivity(), SplashView {

    override fun getLayoutResId(): Int = R.layout.activity_lite_version_info

    override fun createPresenter(context: Context): BasePresenter2 = PlanSelectionPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as PlanSelectionPresenter).onInitialize()
    }

    override fun initialize() {
        // button_confirm maps to onCloseClicked and button_purchase to onPurchaseClicked. A button
        // missing from the layout is left without a listener, and no error is raised.
        findViewById<Button>(R.id.button_confirm)?.setOnClickListener { onPrimaryButtonClicked(it) }
        findViewById<Button>(R.id.button_purchase)?.setOnClickListener { onSecondaryButtonClicked(it) }
    }

    override fun showLoading() {
        ChooseGooglePlayDialog().show(supportFragmentManager, ChooseGooglePlayDialog.logTag())
    }

    override fun showError() {
        finish()
    }

    private fun onPrimaryButtonClicked(view: View) {
        (presenter as PlanSelectionPresenter).onCloseClicked()
    }

    private fun onSecondaryButtonClicked(view: View) {
        (presenter as PlanSelectionPresenter).onPurchaseClicked()
    }
}
