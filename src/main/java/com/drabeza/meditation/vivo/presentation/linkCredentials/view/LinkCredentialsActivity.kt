/*
 * Shows a screen that collects an email and password and hands them to LinkCredentialsPresenter.
 * The presenter is built with this activity as its view and a LinkEmailAccountUseCase resolved
 * from the application's Kodein instance. It answers through showMessage and hideLoading, and each
 * of them opens an alert dialog. The casts to LinkCredentialsPresenter hold only because
 * createPresenter returns that type.
 */
package com.drabeza.meditation.vivo.presentation.linkCredentials.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.core.extensions.showAlertDialog
import com.drabeza.meditation.vivo.AppApplication
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import linkpresenter.LinkCredentialsPresenter
import app.view.LoadingView
import org.kodein.di.direct
import org.kodein.di.generic.instance
import app.meditation.usecases.LinkEmailAccountUseCase

class LinkCredentialsActivity : PresenterActivity(), LoadingView {

    companion object {
        // The static form that DispatchingClickListener calls for the submit button.
        @JvmStatic
        fun onSubmitClicked(activity: LinkCredentialsActivity, view: View) = activity.onSubmitClicked(view)
    }

    override fun getLayoutResId(): Int = R.layout.activity_link_credentials

    override fun createPresenter(context: Context): BasePresenter2 {

        val apiPresenter: LinkCredentialsPresenter
        // The use case is read directly from the application-wide container, not through
        // KodeinAware injection on this activity.
        val provider = AppApplication.kodeinInstance

        apiPresenter = LinkCredentialsPresenter(
            this,
            provider.direct.instance<LinkEmailAccountUseCase>()
        )
        return apiPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (presenter as LinkCredentialsPresenter).onInitialize()

    }

    override fun initialize() {
        findViewById<TextView>(R.id.buttonSubmit)?.setOnClickListener { onSubmitClicked(it) }
    }

    /**
     * A field whose view is absent from the layout reaches the presenter as null because of the
     * null-safe chain. An empty field arrives as an empty string.
     */
    private fun onSubmitClicked(view: View) {
        (presenter as LinkCredentialsPresenter).submitCredentials(
            findViewById<EditText>(R.id.inputEmail)?.text?.toString(),
            findViewById<EditText>(R.id.inputPassword)?.text?.toString()
        )
    }

    override fun showMessage(message: String) {
        showAlertDialog(message)
    }

    /**
     * This callback reports success with a fixed dialog text and hides nothing itself.
     */
    override fun hideLoading() {
        showAlertDialog("Success linking account credentials")
    }
}
