/*
 * Shows a subscription screen with three message containers whose primary buttons call the
 * presenter's monthly, annual or semesterly subscribe methods. The presenter drives the screen
 * back through the LoadingView callbacks, which toggle those containers, a progress bar and alert
 * dialogs. The presenter comes from a lazily built Kodein scope that extends the parent container
 * with a module made for this activity, and onCreate attaches the activity to it as its view. Back
 * finishes with RESULT_OK and close with RESULT_CANCELED.
 */
package com.drabeza.meditation.vivo.presentation.billing.view

import org.kodein.di.AnyKodeinContext
import org.kodein.di.Instance
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.KodeinContext
import org.kodein.di.KodeinTrigger
import org.kodein.di.TT
import org.kodein.di.TypeReference

import analytics.SubscriptionScreenOpenEvent
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import meditation.base.PresenterActivity
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.analyticsEvents.BillingCloseButtonClickAnalyticsEvent
import com.drabeza.blockbuilder.core.extensions.finishWithResult
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.view2.LoadingView
import presenter.GooglePlaySubscriptionPresenter

class GooglePlaySubscriptionActivity : PresenterActivity(), LoadingView, KodeinAware {
    /**
     * AnyKodeinContext means bindings are retrieved without a specific scope context.
     */
    override val kodeinContext: KodeinContext<*> get() = AnyKodeinContext

    override fun getLayoutResId() = R.layout.view_2_google_play_subscription

    override fun onCreate(savedInstanceState: Bundle?) {
        // attachView runs only after super.onCreate, so presenter is read once the base class has
        // finished its own setup.
        super.onCreate(savedInstanceState)
        (presenter as GooglePlaySubscriptionPresenter).attachView(this)
    }

    override fun onStart() {
        super.onStart()
        // Tracked in onStart, so the open event fires again each time the screen returns to the
        // foreground, not only on first creation.
        SubscriptionScreenOpenEvent().track()
    }

    /**
     * Reading subscriptionPresenter here triggers its Kodein lookup and, with it, the building of
     * flowScope.
     */
    override fun createPresenter(context: Context): BasePresenter2 = subscriptionPresenter

    override val kodein: Kodein get() = flowScope

    /**
     * Back reports RESULT_OK while close reports RESULT_CANCELED, so the caller can tell the two
     * exits apart.
     */
    override fun onBack() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initializeListeners() {
        // Each cast throws ClassCastException unless the base presenter is a
        // GooglePlaySubscriptionPresenter. The three containers show the monthly (info), annual
        // (error) and semesterly (pin) plans.
        findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { (presenter as GooglePlaySubscriptionPresenter).onCloseClicked() }
        findViewById<View>(R.id.vInfoMessage)?.findViewById<View>(R.id.btPrimaryAction)?.setOnClickListener { (presenter as GooglePlaySubscriptionPresenter).subscribeMonthly(this) }
        findViewById<View>(R.id.vErrorMessage)?.findViewById<View>(R.id.btPrimaryAction)?.setOnClickListener { (presenter as GooglePlaySubscriptionPresenter).subscribeAnnual(this) }
        findViewById<View>(R.id.vPinSuccessMessage)?.findViewById<View>(R.id.btPrimaryAction)?.setOnClickListener { (presenter as GooglePlaySubscriptionPresenter).subscribeSemesterly(this) }
    }

    override fun showLoading() {
        // The safe calls mean a layout without this view leaves the screen unchanged instead of
        // throwing.
        findViewById<ProgressBar>(R.id.pbLoadingContainer)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.pbLoadingContainer)?.visibility = View.GONE
    }

    override fun close() {
        // The close event is tracked under the same name that analyticsScreenName returns.
        BillingCloseButtonClickAnalyticsEvent(analyticsEventName).track()
        finishWithResult(RESULT_CANCELED)
    }

    override fun showPinError(price: String) {
        // Reveals the semesterly container and formats price into its title; showInfoMessage and
        // showErrorMessage do the same for the monthly and annual containers.
        findViewById<View>(R.id.vPinSuccessMessage)?.visibility = View.VISIBLE
        findViewById<View>(R.id.vPinSuccessMessage)?.findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = getString(R.string.g_pin_error_message_formated, price)
        }
    }

    override fun showInfoMessage(price: String) {
        findViewById<View>(R.id.vInfoMessage)?.visibility = View.VISIBLE
        findViewById<View>(R.id.vInfoMessage)?.findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = getString(R.string.g_info_message_formated, price)
        }
    }

    override fun showErrorMessage(price: String) {
        findViewById<View>(R.id.vErrorMessage)?.visibility = View.VISIBLE
        findViewById<View>(R.id.vErrorMessage)?.findViewById<TextView>(R.id.tvTitle)?.let {
            it.text = getString(R.string.g_error_message_formated, price)
        }
    }

    override fun showRetry() {
        // Only a dismiss button is offered, and nothing here re-runs the failed request.
        AlertDialog.Builder(this)
                .setMessage(R.string.err_generic_failure)
                .setPositiveButton(R.string.err_generic_failure_ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }

    override fun showPinInput() {
        // showPinInput, finishFlow and showSuccess each hide one container: the monthly, annual
        // and semesterly one respectively.
        findViewById<View>(R.id.vInfoMessage)?.visibility = View.GONE
    }

    override fun finishFlow() {
        findViewById<View>(R.id.vErrorMessage)?.visibility = View.GONE
    }

    override fun showSuccess() {
        findViewById<View>(R.id.vPinSuccessMessage)?.visibility = View.GONE
    }

    override fun hideKeyboard() {
        // Shows a dismiss-only alert with the keyboard alert text; no input method call is made.
        AlertDialog.Builder(this)
                .setMessage(R.string.sub_keyboard_alert_content)
                .setPositiveButton(R.string.sub_keyboard_alert_content_ok) { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }

    override val analyticsScreenName: String get() = analyticsEventName

    override val secondaryAnalyticsName: String get() = screenName

    /**
     * With no trigger, Kodein resolves each binding on first access.
     */
    override val kodeinTrigger: KodeinTrigger? get() = null

    // Extends the parent container and adds this screen's own module
    private val flowScope: Kodein = Kodein.lazy {
        extend(parentKodein)
        // Captured because inside the builder lambda this refers to the Kodein builder, not the
        // activity.
        val activity = this@GooglePlaySubscriptionActivity
        // The presenter resolved from this scope is built for this screen instance.
        import(Kodein.Module("Google Play Subscription Activity Module", init = SubscriptionModuleBinding(activity)))
    }

    /**
     * A delegated property, resolved from kodein (that is, flowScope) when first read rather than
     * at construction.
     */
    private val subscriptionPresenter: GooglePlaySubscriptionPresenter by this.Instance(TT(object : TypeReference<GooglePlaySubscriptionPresenter>() {}), null)

    private val analyticsEventName = "subscribe_google_play"
    private val screenName = "screen_subscribe_google"
}
