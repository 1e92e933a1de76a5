/*
 * Collects a phone number for restoring a subscription and drives MsisdnAuthPresenter with each
 * edit and button tap. The presenter answers through the MsisdnView callbacks, which switch among
 * three stacked containers (content, loading and error) so that one of them is shown at a time,
 * and recolour the Next button and the field. When the presenter calls showPincodeScreen, the
 * number goes as a Long extra to RestoreSubscriptionPincodeActivity. The presenter is built in
 * createPresenter with the billing repository from AppComponentFactory and is started from
 * onCreate.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.analyticsEvents.InputMsisdnAuthScreenErrorAnalyticsEvent
import com.drabeza.blockbuilder.core.cache.util.BrPhoneNumberFormatter
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.core.extensions.getDrawableCompat
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.login.MsisdnView
import app.di.AppComponentFactory
import java.lang.ref.WeakReference
import app.billing.presenter.MsisdnAuthPresenter

class RestoreSubscriptionMsisdnActivity: PresenterActivity(), MsisdnView {
    /**
     * The lazy lookups resolve on first use and are cached afterwards; they are read through safe
     * calls, so a missing id skips that step instead of failing.
     */
    private val contentView by lazy { findViewById<ViewGroup>(R.id.rootLayout) }
    private val errorView by lazy { findViewById<ViewGroup>(R.id.containerError) }
    private val loadingView by lazy { findViewById<ViewGroup>(R.id.containerLoading) }
    private val iconView by lazy { findViewById<ImageView>(R.id.loadingViewIcon) }

    /**
     * Reported to the base class through analyticsScreenName.
     */
    private val screenName = "restore_msisdn"
    /**
     * The presenter gets this activity as its view, and msisdnPresenter later casts the stored
     * instance back to MsisdnAuthPresenter.
     */
    override fun createPresenter(context: Context): BasePresenter2 {
        return MsisdnAuthPresenter(this, AppComponentFactory.billingRepository())
    }

    override val analyticsScreenName get() = screenName

    override fun getLayoutResId() = R.layout.activity_restore_msisdn
    /**
     * Resets the icon to the connection-ok image so that an earlier error icon does not remain,
     * then leaves only the content container visible.
     */
    override fun displayContentLayout() {
        iconView?.setImageResource(R.drawable.ic_white_connection_ok)
        loadingView?.setVisibility(View.GONE)
        errorView?.setVisibility(View.GONE)
        contentView?.setVisibility(View.VISIBLE)
    }

    override fun setupListeners() {
        // The formatter is registered before the forwarding watcher, so on each change it runs
        // first; the WeakReference keeps it from holding the EditText strongly.
        val msisdnEditText = findViewById<EditText>(R.id.ietMsisdn)
        msisdnEditText?.addTextChangedListener(
            BrPhoneNumberFormatter(
                WeakReference(
                    msisdnEditText
                )
            )
        )
        msisdnEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(characters: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { /* Do nothing */
            }

            override fun onTextChanged(
                characters: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Forwards the raw text, which may be null, on every keystroke; typedValidMsisdn
                // and typedInvalidMsisdn are the callbacks this screen uses to show the outcome.
                msisdnPresenter.onMsisdnTyped(characters)
            }

        })
        // Sends the whole text at tap time as a String, or null when the field is absent.
        findViewById<TextView>(R.id.tvNext)
            ?.setOnClickListener { msisdnPresenter.onMsisdnEntered(msisdnEditText?.text?.toString()) }

        // Asks for a pin code again without re-reading the field.
        findViewById<TextView>(R.id.tvRetry)?.setOnClickListener {
            msisdnPresenter.requestPincode()
        }

        // Lets the presenter decide how to return to the content layout.
        findViewById<TextView>(R.id.tvBack)?.setOnClickListener {
            msisdnPresenter.showContent()
        }

        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            onBackPressed()
        }
    }

    override fun showPincodeScreen(msisdn: Long) {
        // The "MSISDN" key must match the one RestoreSubscriptionPincodeActivity reads with
        // getLongExtra.
        val intent = Intent(this, RestoreSubscriptionPincodeActivity::class.java)
        intent.putExtra("MSISDN", msisdn)
        // This activity is not finished here, so closing the pin screen returns to it.
        startActivity(intent)
    }

    override fun showRestoreError() {
        showErrorLayout()
    }

    /**
     * The title is set on each call because the loading container shows text that depends on the
     * operation.
     */
    override fun displayRequestingPincodeLoading() {
        iconView?.setImageResource(R.drawable.ic_white_connection_ok)
        findViewById<TextView>(R.id.tvMessageTitleLoading)?.text = getString(R.string.requesting_pincode)
        contentView?.setVisibility(View.GONE)
        errorView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.VISIBLE)
    }

    /**
     * Turns the number red, then makes the error text focusable before requesting focus, because
     * requestFocus has no effect on a view that cannot take focus.
     */
    override fun displayInvalidMsisdnError() {
        val msisdnEditText = findViewById<EditText>(R.id.ietMsisdn)
        msisdnEditText?.setTextColor(ContextCompat.getColor(this, R.color.redApp))
        findViewById<TextView>(R.id.tvMsisdnError)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMsisdnError)?.isFocusable = true
        findViewById<TextView>(R.id.tvMsisdnError)?.isFocusableInTouchMode = true
        findViewById<TextView>(R.id.tvMsisdnError)?.requestFocus()
    }

    override fun displayNoConnectionError() {
        showErrorLayout()
    }

    private fun showErrorLayout() {
        // Both showRestoreError and displayNoConnectionError come through here, so each sends
        // this analytics event.
        val analyticsReporter = InputMsisdnAuthScreenErrorAnalyticsEvent()
        analyticsReporter.track()
        // Swaps in the not-alive icon; displayContentLayout and displayRequestingPincodeLoading
        // put the ok icon back.
        iconView?.setImageResource(R.drawable.ic_vd_iconwhiteconnectionnotalive)
        contentView?.setVisibility(View.GONE)
        loadingView?.setVisibility(View.GONE)
        errorView?.setVisibility(View.VISIBLE)
    }

    /**
     * Only greys out the Next button, so a red number and error text from
     * displayInvalidMsisdnError stay until a valid number is typed.
     */
    override fun typedInvalidMsisdn() {
        findViewById<FrameLayout>(R.id.container_next)?.background =
            getDrawableCompat(R.drawable.gray_rounded_corners)
        findViewById<TextView>(R.id.tvNext)?.setTextColor(getColorCompat(R.color.softGray))
    }

    /**
     * Undoes both the grey button and the red invalid-number state, and hides the error text.
     */
    override fun typedValidMsisdn() {
        findViewById<FrameLayout>(R.id.container_next)?.background =
            getDrawableCompat(R.drawable.green_rounded_corners)
        findViewById<TextView>(R.id.tvNext)?.setTextColor(getColorCompat(R.color.textApp))
        findViewById<EditText>(R.id.ietMsisdn)?.setTextColor(getColorCompat(R.color.colorPrimaryApp))
        findViewById<TextView>(R.id.tvMsisdnError)?.visibility = View.GONE
    }

    /**
     * Hides the keyboard only when a view has focus, because the window token comes from that
     * view; flags 0 means no special hide behaviour.
     */
    override fun hideInputMethod() {
        currentFocus?.let {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate so that the base class setup is done before the presenter
        // starts.
        msisdnPresenter.onInitialize()
    }

    /**
     * Re-reads presenter and casts on every access. A presenter of another type would throw
     * ClassCastException here.
     */
    private val msisdnPresenter: MsisdnAuthPresenter
        get() = presenter as MsisdnAuthPresenter

    companion object {
        const val NO_VALUE = 0

        /** The shared click listener's (ViewClickListener) form of the next tap. */
        fun onSubmitClicked(activity: RestoreSubscriptionMsisdnActivity, msisdnInput: EditText, view: View?) =
            activity.msisdnPresenter.onMsisdnEntered(msisdnInput.text?.toString())
    }
}
