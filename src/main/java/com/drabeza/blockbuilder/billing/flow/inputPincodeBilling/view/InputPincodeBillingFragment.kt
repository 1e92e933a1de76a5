/*
 * A billing-flow screen where the user types a PIN code to confirm a carrier subscription. It
 * sends its launch arguments and button clicks to a presenter, which it passes itself to as the
 * InputPincodeBillingView, and the presenter's callbacks choose which of three layouts is visible:
 * content, loading or error. The arguments written by newInstance are read back in
 * onActivityCreated and handed to presenter.onInitialize. Showing the error layout starts a
 * nanoTime timer. Leaving it for content or loading tracks an analytics event with the whole
 * seconds spent on the error screen.
 */
package com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.analyticsEvents.InputPincodeBillingErrorAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.presenter.InputPincodeBillingPresenter
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.provideInputPincodeBillingPresenter
import java.util.concurrent.TimeUnit

class InputPincodeBillingFragment : BillingTrackingStageFragment(), InputPincodeBillingView {

    companion object {

        /**
         * Writes the four values into the arguments bundle under the Argument keys, and
         * onActivityCreated reads them back with the same keys. Any key change belongs in Argument
         * only. The price text is stored under RENEW_PERIOD_PRICE.
         */
        fun newInstance(
            selectedSku: BillingConfigurationSku,
            renewPeriodText: String,
            renewPriceText: String,
            msisdn: Long
        ) =
            InputPincodeBillingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Argument.SELECTED_SKU, selectedSku)
                    putString(Argument.RENEW_PERIOD_TEXT, renewPeriodText)
                    putString(Argument.RENEW_PERIOD_PRICE, renewPriceText)
                    putLong(Argument.MSISDN, msisdn)
                }
            }

    }

    /**
     * Built on first access with this fragment as its view. That first access is in
     * onActivityCreated or in a click listener, whichever runs first.
     */
    private val presenter: InputPincodeBillingPresenter by lazy { provideInputPincodeBillingPresenter(this) }

    /**

     * Looked up on each access from the current view; null while there is no view.

     */
    private val inputPincodeBillingContentLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_pincode_billing_content_layout)

    private val inputPincodeBillingErrorLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_pincode_billing_error_layout)

    private val inputPincodeBillingLoadingLayout: ViewGroup?
        get() = view?.findViewById<ViewGroup>(R.id.input_pincode_billing_loading_layout)

    private val inputPincodeBillingErrorTitle: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_error_title)

    private val inputPincodeBillingLoadingTitle: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_loading_title)

    private val inputPincodeBillingConfirmButton: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_confirm_button)

    private val inputPincodeBillingNumberText: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_number_text)

    private val inputPincodeBillingRenewPeriod: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_renew_period)

    private val inputPincodeBillingRenewPrice: TextView?
        get() = view?.findViewById<TextView>(R.id.input_pincode_billing_renew_price)

    private val inputPincodeBillingDidNotReceiveCode: View?
        get() = view?.findViewById<View>(R.id.input_pincode_billing_did_not_receive_code)

    private val inputPincodeBillingErrorBackButton: View?
        get() = view?.findViewById<View>(R.id.input_pincode_billing_error_back_button)

    private val inputPincodeBillingEditText: EditText?
        get() = view?.findViewById<EditText>(R.id.input_pincode_billing_pincode)

    /**
     * System.nanoTime() taken when the error layout was last shown. Zero means no error timer is
     * running, and trackErrorScreenClosedIfNecessary uses that to decide whether to send an event.
     */
    private var errorStartTime: Long = 0
    /**
     * True from showErrorLayout until the next loading or content display.
     */
    private var isDisplayingErrorLayout: Boolean = false

    override val analyticsScreenName: String = "subscribe_carrier_pin_confirmation"

    override val layoutResId: Int
        get() = R.layout.input_pincode_billing_stage_skin

    object Argument {
        const val SELECTED_SKU = "SELECTED_SKU"
        const val RENEW_PERIOD_TEXT = "RENEW_PERIOD_TEXT"
        const val RENEW_PERIOD_PRICE = "RENEW_PERIOD_PRICE"
        const val MSISDN = "MSISDN"
    }

    /**
     * Listeners attach only to views that exist when this runs. Confirm passes the raw typed text,
     * which is null if the EditText is missing, so checking the PIN is left to the presenter. The
     * other button passes a localized string to the presenter.
     */
    override fun initializeListeners() {
        inputPincodeBillingConfirmButton?.setOnClickListener {
            presenter.onConfirmButtonClick(inputPincodeBillingEditText?.text?.toString())
        }
        inputPincodeBillingDidNotReceiveCode?.setOnClickListener {
            presenter.onDidNotReceiveCodeClick(getString(R.string.input_pincode_billing_did_not_received_code))
        }
        inputPincodeBillingErrorBackButton?.setOnClickListener {
            presenter.onErrorGoBackClick()
        }
    }

    /**
     * Hides content and error and shows loading. Stopping the timer means going from the error
     * screen to loading also records the error event.
     */
    private fun showLoadingLayout() {
        inputPincodeBillingContentLayout?.visibility = View.GONE
        inputPincodeBillingErrorLayout?.visibility = View.GONE
        inputPincodeBillingLoadingLayout?.visibility = View.VISIBLE
        stopCountingErrorTime()
    }

    /**
     * The start time is overwritten on every call. If this runs again while the error layout is
     * already visible, the earlier period is dropped untracked, so only the time since the latest
     * error display is reported.
     */
    private fun showErrorLayout() {
        inputPincodeBillingLoadingLayout?.visibility = View.GONE
        inputPincodeBillingContentLayout?.visibility = View.GONE
        inputPincodeBillingErrorLayout?.visibility = View.VISIBLE
        startCountingErrorTime()
    }

    /**
     * Sends the event at most once per error display, because the start time is reset to zero
     * afterwards. Example: shown at 5_000_000_000 ns and closed at 12_700_000_000 ns gives
     * 7_700_000_000 ns, which toSeconds truncates to 7.
     */
    private fun trackErrorScreenClosedIfNecessary() {
        if (errorStartTime > 0) {
            val currentTime = System.nanoTime()
            val totalTime = currentTime - errorStartTime
            val timeOnScreenInSeconds = TimeUnit.NANOSECONDS.toSeconds(totalTime)
            InputPincodeBillingErrorAnalyticsEvent(timeOnScreenInSeconds).track()
            errorStartTime = 0
        }
    }

    private fun stopCountingErrorTime() {
        isDisplayingErrorLayout = false
        trackErrorScreenClosedIfNecessary()
    }

    private fun startCountingErrorTime() {
        isDisplayingErrorLayout = true
        errorStartTime = System.nanoTime()
    }

    /**
     * Each display...Error method follows the same pattern: set the error title from a string
     * resource, then switch to the error layout and start its timer.
     */
    override fun displayGeneralError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_general_error_title)
        showErrorLayout()
    }

    override fun displayNoNetworkError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_no_network)
        showErrorLayout()
    }

    override fun displaySubscriptionExpiredError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_subscription_expired)
        showErrorLayout()
    }

    override fun displaySubscriptionWaitingRenewError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_subscription_waiting_renew)
        showErrorLayout()
    }

    override fun displaySubscriptionCancelledError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_subscription_cancelled)
        showErrorLayout()
    }

    override fun displaySubscriptionUnknownStatusError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_subscription_unknown_status)
        showErrorLayout()
    }

    override fun displayErrorRequestingPincode() {
        inputPincodeBillingErrorTitle?.text =
            getString(R.string.input_pincode_billing_error_requesting_pincode)
        showErrorLayout()
    }

    override fun navigateToSubscriptionCreatedSuccessfullyScreen() {
        // Ends this stage with an Intent whose NEXT_SCREEN extra is
        // BillingFragment.Navigation.SUCCESS, using the base class's notifyFinishedState.
        notifyFinishedState(Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.SUCCESS))
    }

    override fun displayInvalidPincodeTyped() {
        // Shows a Snackbar only while a view exists. Layout visibility and the error timer are
        // left unchanged, unlike displayInvalidPincodeError, which switches to the error layout.
        view?.let {

            Snackbar.make(it, R.string.input_pincode_billing_invalid_pincode, Snackbar.LENGTH_LONG)
                .show()
        }
    }

    /**
     * The public way back to the input form. Like showLoadingLayout, it stops the error timer, so
     * leaving the error screen is tracked here too.
     */
    override fun displayContentLayout() {
        inputPincodeBillingErrorLayout?.visibility = View.GONE
        inputPincodeBillingLoadingLayout?.visibility = View.GONE
        inputPincodeBillingContentLayout?.visibility = View.VISIBLE
        stopCountingErrorTime()
    }

    /**
     * Loading displays set their title before switching layouts, so the same loading layout serves
     * both subscribing and requesting a PIN.
     */
    override fun displaySubscribeLoading() {
        inputPincodeBillingLoadingTitle?.text = getString(R.string.input_pincode_billing_loading_title)
        showLoadingLayout()
    }

    override fun displayRequestingPincodeLoading() {
        inputPincodeBillingLoadingTitle?.text = getString(R.string.input_pincode_billing_requesting_pincode_loading_title)
        showLoadingLayout()
    }

    override fun displayBillingPlatformError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_billing_platform)
        showErrorLayout()
    }

    override fun displayInitializationInfo(msisdn: Long, renewPeriodText: String, renewPeriodPrice: String) {
        // The msisdn goes into the sub-title format through toString with no grouping, so
        // 5511987654321 appears as "5511987654321".
        inputPincodeBillingNumberText?.text = getString(R.string.input_pincode_billing_sub_title, msisdn.toString())
        inputPincodeBillingRenewPeriod?.text = renewPeriodText
        inputPincodeBillingRenewPrice?.text = renewPeriodPrice
    }

    override fun displayInvalidPincodeError() {
        inputPincodeBillingErrorTitle?.text = getString(R.string.input_pincode_billing_error_invalid_pincode)
        showErrorLayout()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Each missing argument throws here, on first activity creation. For MSISDN,
        // Bundle.getLong returns 0 when the key is absent, so the exception fires only when the
        // whole arguments bundle is null.
        val sku = arguments?.getParcelable<BillingConfigurationSku>(Argument.SELECTED_SKU)
            ?: throw Exception("Failed to retrieve SKU. Have you passed fragment's argument correctly?")

        val renewPeriodText = arguments?.getString(Argument.RENEW_PERIOD_TEXT)
            ?: throw Exception("Failed to retrieve renew period text. Have you passed fragment's argument correctly?")

        val renewPeriodPrice = arguments?.getString(Argument.RENEW_PERIOD_PRICE)
            ?: throw Exception("Failed to retrieve renew period text. Have you passed fragment's argument correctly?")

        val msisdn = arguments?.getLong(Argument.MSISDN)
            ?: throw Exception("Failed to retrieve msisdn. Have you passed fragment's argument correctly?")

        // Hands the presenter everything it needs to call displayInitializationInfo and set up the
        // first layout.
        presenter.onInitialize(sku, renewPeriodText, renewPeriodPrice, msisdn)
    }

    /**
     * Subscriptions are released only when the fragment itself is destroyed, not when its view is,
     * so they continue across view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseSubscriptions()
    }

}
