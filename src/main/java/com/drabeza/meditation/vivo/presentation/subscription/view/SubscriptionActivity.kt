/*
 * Displays the user's subscription status, expiry date, renewal period and payment method, and can
 * start the subscription purchase flow. SubscriptionInfoPresenter is built from the billing
 * repository and a use case that clears app content state, and it is asked to load the data on
 * every onResume. The screen is updated through showSubscriptionInfo, showExpiredState and
 * hideDetails. startBilling launches BillingActivity for a result, and a successful result asks
 * the presenter to refresh the info. onCreate wires the buttons by function reference to handlers
 * that forward to the presenter.
 */
package com.drabeza.meditation.vivo.presentation.subscription.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import meditation.base.PresenterActivity
import billing.createSubscriptionIntent
import com.drabeza.blockbuilder.auth.flow.msisdnPin.inputMsisdnAuth.view.ViewClickListener
import com.drabeza.blockbuilder.billing.flow.BillingActivity
import com.drabeza.meditation.vivo.R
import com.drabeza.meditation.vivo.domain.model.PaymentMethod
import com.drabeza.meditation.vivo.domain.model.RenewPeriod
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.domain.model.SubscriptionStatus
import com.drabeza.meditation.vivo.presentation.base.presenter.BasePresenter2
import app.di.AppComponentFactory
import app.billing.presenter.SubscriptionInfoPresenter
import subscriptionview.SubscriptionView

class SubscriptionActivity : PresenterActivity(), SubscriptionView {

    /**
     * Firebase screen name and Adjust token key, returned by the analytics overrides below.
     */
    private val screenTrackingName = "sampleapp:assinantes:status-assinatura"
    private val lookupKey = "ADJUST_SCREEN_TOKEN_SUBSCRIPTION"

    override fun navigateToRestore() {
        startActivity(Intent(this, RestoreSubscriptionOptionsActivity::class.java))
    }

    override fun createPresenter(context: Context): BasePresenter2 {
        return SubscriptionInfoPresenter(
            this,
            AppComponentFactory.billingRepository(),
            AppComponentFactory.clearAppContentStateUseCase()
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_subscription

    override val adjustAnalyticsScreenToken: String
        get() = lookupKey

    override val firebaseAnalyticsScreenName: String
        get() = screenTrackingName

    /**
     * onActivityResult checks the request code to recognise the result of this flow.
     */
    override fun startBilling() {
        BillingActivity.createSubscriptionIntent(this).let {
            startActivityForResult(it, REQUEST_CODE_SUBSCRIPTION)
        }
    }

    /**
     * Makes the container visible again, since showExpiredState hides it, then fills each row. The
     * expired notice is shown only for the Expired status.
     */
    override fun showSubscriptionInfo(subscriptionInfo: SubscriptionInfo) {
        findViewById<View>(R.id.layout_container)?.visibility = View.VISIBLE

        if (subscriptionInfo.status == SubscriptionStatus.Expired) {
            findViewById<View>(R.id.txt_expired_info)?.visibility = View.VISIBLE
        } else
            findViewById<View>(R.id.txt_expired_info)?.visibility = View.GONE

        // Statuses, periods and payment methods not listed in these when blocks fall back to the
        // empty-field string.
        findViewById<TextView>(R.id.txt_status_info)?.text =
                getString(
                    when (subscriptionInfo.status) {
                        SubscriptionStatus.Active -> R.string.settings_status_active
                        SubscriptionStatus.Trial -> R.string.settings_status_trial
                        SubscriptionStatus.Expired -> R.string.settings_status_expired
                        else -> R.string.profile_item_empty_field
                    }
                )
        // A null expiry shows the empty-field string; otherwise the date is formatted as a
        // two-digit day and month and a four-digit year, separated by slashes.
        findViewById<TextView>(R.id.txt_date_info)?.text =
                subscriptionInfo.expiresAt?.let {
                    DateFormat.format("dd/MM/yyyy", it).toString()
                }
                        ?: getString(R.string.profile_item_empty_field)

        findViewById<TextView>(R.id.txt_frequency_info)?.text =
                getString(
                    when (subscriptionInfo.renewPeriod) {
                        RenewPeriod.Weekly -> R.string.frequency_weekly
                        RenewPeriod.Monthly -> R.string.frequency_monthly
                        RenewPeriod.Semesterly -> R.string.frequency_semester
                        RenewPeriod.Yearly -> R.string.frequency_yearly
                        else -> R.string.profile_item_empty_field
                    }
                )
        findViewById<TextView>(R.id.txt_payment_info)?.text =
                getString(
                    when (subscriptionInfo.paymentMethod) {
                        PaymentMethod.GiftCard -> R.string.payment_giftcard
                        PaymentMethod.Carrier -> R.string.payment_carrier
                        PaymentMethod.GooglePlay -> R.string.payment_playstore
                        else -> R.string.profile_item_empty_field
                    }
                )

        // The details button is shown only for Google Play or carrier payments that have not
        // expired. For example, Carrier with Active is visible, while Carrier with Expired, or any
        // GiftCard, is gone.
        findViewById<TextView>(R.id.btn_details)?.let { view ->
            val paymentMethod = subscriptionInfo.paymentMethod
            view.visibility = if ((paymentMethod == PaymentMethod.GooglePlay ||
                            paymentMethod == PaymentMethod.Carrier) &&
                    subscriptionInfo.status != SubscriptionStatus.Expired
            ) View.VISIBLE else View.GONE
        }

        // The listener is set whatever the visibility and receives the whole subscription info.
        findViewById<TextView>(R.id.btn_details)
                ?.setOnClickListener(ViewClickListener(this, subscriptionInfo))
    }

    /**
     * Refreshes only for the billing request with RESULT_OK, so a cancelled purchase leaves the
     * screen as it was. The framework calls onResume after this, and onResume also loads the info.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_SUBSCRIPTION && resultCode == Activity.RESULT_OK) {
            (presenter as SubscriptionInfoPresenter).refreshSubscriptionInfo()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Function references convert to View.OnClickListener because each handler takes a single
        // View.
        findViewById<Button>(R.id.btn_subscription_primary)
                ?.setOnClickListener(::onPrimaryActionClick)
        findViewById<Button>(R.id.btn_subscription_secondary)
                ?.setOnClickListener(::onSecondaryActionClick)
        findViewById<ImageView>(R.id.img_back)
                ?.setOnClickListener(::onBackClick)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Loads on every resume, so the data is current whenever the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        (presenter as SubscriptionInfoPresenter).loadSubscriptionInfo()
    }

    fun onBackClick(view: View) {
        onBackPressed()
    }

    fun onPrimaryActionClick(view: View) {
        (presenter as SubscriptionInfoPresenter).onDismissClicked()
    }

    fun onSecondaryActionClick(view: View) {
        (presenter as SubscriptionInfoPresenter).onDetailsClicked()
    }

    /**
     * Hides the whole info container and leaves only the expired notice visible.
     */
    override fun showExpiredState() {
        findViewById<View>(R.id.txt_expired_info)?.visibility = View.VISIBLE
        findViewById<View>(R.id.layout_container)?.visibility = View.GONE
    }

    /**
     * Hides the date and frequency rows together with their labels.
     */
    override fun hideDetails() {
        findViewById<TextView>(R.id.txt_label_date_info)?.visibility = View.GONE
        findViewById<TextView>(R.id.txt_date_info)?.visibility = View.GONE
        findViewById<TextView>(R.id.txt_label_frequency_info)?.visibility = View.GONE
        findViewById<TextView>(R.id.txt_frequency_info)?.visibility = View.GONE
    }

    companion object {
        /**
         * Only needs to match the check in onActivityResult.
         */
        private const val REQUEST_CODE_SUBSCRIPTION = 935
    }
}
