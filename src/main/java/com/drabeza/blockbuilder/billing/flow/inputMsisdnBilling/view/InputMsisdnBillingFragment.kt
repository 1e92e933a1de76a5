/*
 * Phone-number entry step of the carrier billing flow, built as a passive view that forwards
 * typing and clicks to a presenter and renders whatever state the presenter requests. newInstance
 * packs the SKU group and renewal texts into arguments, onViewCreated unpacks them into the
 * presenter's onInitialize, and the presenter then calls back through the InputMsisdnBillingView
 * methods. The screen switches between content, loading and error layouts and times how long the
 * error layout stays up, tracking that duration when the screen leaves it. Moving on builds an
 * Intent naming the pincode stage and hands it to notifyFinishedState.
 */
package com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.injectInputMsisdnBillingPresenter
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.analyticsEvents.InputMsisdnBillingScreenErrorAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.presenter.InputMsisdnBillingPresenter
import com.drabeza.blockbuilder.core.cache.util.BrPhoneNumberFormatter
import com.drabeza.blockbuilder.core.extensions.getColorCompat
import com.drabeza.blockbuilder.flow.analytics.ScreenClosedAnalyticsEvent
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class InputMsisdnBillingFragment: BillingTrackingStageFragment(), InputMsisdnBillingView {

  /**
   * Keys shared by newInstance, which writes them, and onViewCreated, which reads them back.
   */
  object Argument {
    const val SELECTED_SKU_GROUP = "SELECTED_SKU_GROUP"
    const val RENEW_PERIOD_TEXT = "RENEW_PERIOD_TEXT"
    const val RENEW_PERIOD_PRICE = "RENEW_PERIOD_PRICE"
  }

  /**
   * The error-duration event is tracked under this name with an "_error" suffix, hardcoded in
   * trackErrorScreenClosedIfNecessary.
   */
  override val analyticsScreenName: String = "subscribe_carrier_msisdn"

  /**

   * Looked up on each access from the current view; null while there is no view.

   */
  private val msisdnEditText: EditText? get() = view?.findViewById<EditText>(R.id.input_msisdn_billing_input)
  /**
   * The content, loading and error layouts are shown one at a time: each display method makes one
   * visible and sets the other two to GONE.
   */
  private val inputMsisdnBillingContentLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_billing_content_layout)
  private val inputMsisdnBillingLoadingLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_billing_loading_layout)
  private val inputMsisdnBillingErrorLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.input_msisdn_billing_error_layout)
  private val inputMsisdnBillingLoadingTitle: TextView? get() = view?.findViewById<TextView>(R.id.input_msisdn_billing_loading_title)
  private val inputMsisdnBillingErrorTitle: TextView? get() = view?.findViewById<TextView>(R.id.input_msisdn_billing_error_title)
  private val inputMsisdnBillingRenewPeriod: TextView? get() = view?.findViewById<TextView>(R.id.input_msisdn_billing_renew_period)
  private val inputMsisdnBillingRenewPrice: TextView? get() = view?.findViewById<TextView>(R.id.input_msisdn_billing_renew_price)

  /**
   * Zero means no error display is being timed; otherwise this holds the System.nanoTime value
   * from when the error layout appeared.
   */
  private var errorStartTime: Long = 0
  private var isDisplayingErrorLayout: Boolean = false

  /**
   * Created on first access and kept for the fragment's life; onDestroy also touches it, so it is
   * built there if nothing used it earlier.
   */
  private val presenter: InputMsisdnBillingPresenter by lazy { injectInputMsisdnBillingPresenter(this) }

  override val layoutResId: Int
    get() = R.layout.input_msisdn_billing_stage_skin

  companion object {
    fun newInstance(selectedSkuGroup: BillingConfigurationSkuGroup, renewPeriodText: String, renewPriceText: String): InputMsisdnBillingFragment {
      val fragment = InputMsisdnBillingFragment()
      val arguments = Bundle()
      arguments.putParcelable(Argument.SELECTED_SKU_GROUP, selectedSkuGroup)
      arguments.putString(Argument.RENEW_PERIOD_TEXT, renewPeriodText)
      arguments.putString(Argument.RENEW_PERIOD_PRICE, renewPriceText)
      fragment.arguments = arguments
      return fragment
    }
  }

  /**
   * The presenter's subscriptions are released only when the fragment itself is destroyed, not
   * when just its view is torn down.
   */
  override fun onDestroy() {
    super.onDestroy()
    presenter.releaseSubscriptions()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Without arguments the presenter is never initialized and the screen keeps the layout's
    // default content.
    val arguments = this.arguments ?: return
    // A missing group becomes an empty one with null fields and no SKUs, and missing texts become
    // empty strings, so onInitialize always gets non-null values.
    val selectedSkuGroup = arguments.getParcelable<BillingConfigurationSkuGroup>(Argument.SELECTED_SKU_GROUP)
      ?: BillingConfigurationSkuGroup(null, null, null, emptyList())
    val renewPeriodText = arguments.getString(Argument.RENEW_PERIOD_TEXT) ?: ""
    val renewPeriodPrice = arguments.getString(Argument.RENEW_PERIOD_PRICE) ?: ""

    presenter.onInitialize(selectedSkuGroup, renewPeriodText, renewPeriodPrice)
  }

  override fun setupListeners() {
    // If the field cannot be found, neither watcher is attached; the formatter is registered
    // first, so it is called before the presenter watcher on each change.
    msisdnEditText?.let { editText ->
      editText.addTextChangedListener(BrPhoneNumberFormatter(WeakReference(editText)))
      editText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) { }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        // The presenter receives the whole current text on every change, not only the edited
        // range.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
          presenter.onMsisdnTyped(s)
        }
      })
    }
    // The presenter gets the field's text at click time, or null when the field cannot be found.
    view?.findViewById<View>(R.id.input_msisdn_billing_send_sms_button)?.setOnClickListener { view: View ->
      presenter.onSendSmsClick(msisdnEditText?.text?.toString())
    }
    view?.findViewById<View>(R.id.input_msisdn_billing_error_back_button)?.setOnClickListener { view ->
      presenter.onBackButtonClick()
    }
  }

  override fun displayInitializationInfo(renewPeriodText: String, renewPrice: String) {
    inputMsisdnBillingRenewPeriod?.text = renewPeriodText
    inputMsisdnBillingRenewPrice?.text = renewPrice
  }

  /**
   * Showing loading ends any running error timing, so leaving the error layout for a retry is
   * tracked as an error-screen close.
   */
  override fun displayRequestingPincodeLoading() {
    inputMsisdnBillingLoadingTitle?.text = getString(R.string.choose_carrier_plan_sending_sms)
    inputMsisdnBillingContentLayout?.visibility = View.GONE
    inputMsisdnBillingErrorLayout?.visibility = View.GONE
    inputMsisdnBillingLoadingLayout?.visibility = View.VISIBLE
    stopCountingErrorTime()
  }

  override fun displayContentLayout() {
    inputMsisdnBillingLoadingLayout?.visibility = View.GONE
    inputMsisdnBillingErrorLayout?.visibility = View.GONE
    inputMsisdnBillingContentLayout?.visibility = View.VISIBLE
    stopCountingErrorTime()
  }

  override fun displayGeneralError() {
    inputMsisdnBillingErrorTitle?.text = getString(R.string.choose_carrier_plan_general_error_title)
    showErrorLayout()
  }

  override fun displayInvalidMsisdn() {
    // A dialog over the current layout rather than the error layout, so the typed number stays
    // visible and no error timing or error analytics event starts.
    AlertDialog.Builder(context)
      .setTitle(R.string.input_msisdn_billing_invalid_msisdn_title)
      .setMessage(R.string.input_msisdn_billing_invalid_msisdn)
      .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
      .create()
      .show()
  }

  override fun displayErrorVerifyingCarrier() {
    inputMsisdnBillingErrorTitle?.text = getString(R.string.choose_carrier_plan_error_verifying_carrier_title)
    showErrorLayout()
  }

  override fun displayNoSkuForSelectedCarrierError() {
    inputMsisdnBillingErrorTitle?.text = getString(R.string.choose_carrier_plan_no_sku_for_carrier_title)
    showErrorLayout()
  }

  override fun displayNoNetworkError() {
    inputMsisdnBillingErrorTitle?.text = getString(R.string.choose_carrier_plan_no_network_title)
    showErrorLayout()
  }

  /**
   * Does nothing when not attached to an activity; otherwise starts Play services' SMS Retriever
   * so a matching verification SMS can be received without SMS permissions.
   */
  override fun startListeningForValidationSms() {
    val activity = activity ?: return
    val smsRetrieverClient = SmsRetriever.getClient(activity)

    smsRetrieverClient.startSmsRetriever()
  }

  override fun hideInputMethod() {
    hideKeyboard()
  }

  override fun typedValidMsisdn() {
    context?.let { context ->
      msisdnEditText?.setTextColor(context.getColorCompat(R.color.input_msisdn_billing_text_color))
    }
  }

  override fun typedInvalidMsisdn() {
  }

  override fun navigateToInputPincodeBillingScreen(selectedSku: BillingConfigurationSku, renewPeriodText: String, priceText: String, msisdn: Long) {
    // The extras carry everything the pincode stage needs, with the MSISDN passed as a Long.
    val data = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.INPUT_PINCODE)
      .putExtra(BillingFragment.Extra.SELECTED_SKU, selectedSku)
      .putExtra(BillingFragment.Extra.RENEW_PERIOD_TEXT, renewPeriodText)
      .putExtra(BillingFragment.Extra.RENEW_PERIOD_PRICE, priceText)
      .putExtra(BillingFragment.Extra.MSISDN, msisdn)

    notifyFinishedState(data)
  }

  /**
   * Every error variant comes through here after setting its title, so each tracks one error event
   * and starts the timer; an error shown while already timing overwrites the start time and the
   * earlier interval is never reported.
   */
  private fun showErrorLayout() {
    InputMsisdnBillingScreenErrorAnalyticsEvent().track()

    inputMsisdnBillingContentLayout?.visibility = View.GONE
    inputMsisdnBillingLoadingLayout?.visibility = View.GONE
    inputMsisdnBillingErrorLayout?.visibility = View.VISIBLE
    startCountingErrorTime()
  }

  private fun startCountingErrorTime() {
    isDisplayingErrorLayout = true
    errorStartTime = System.nanoTime()
  }

  /**
   * Reporting happens only if a start time was recorded.
   */
  private fun stopCountingErrorTime() {
    isDisplayingErrorLayout = false
    trackErrorScreenClosedIfNecessary()
  }

  private fun trackErrorScreenClosedIfNecessary() {
    // Zero means nothing was timed since the last report, so repeated switches between content and
    // loading track nothing.
    if (errorStartTime <= 0) {
      return
    }

    val endTime = System.nanoTime()
    // The difference is a nanosecond count; toSeconds truncates, so 2,700,000,000 ns is reported
    // as 2 seconds.
    val timeMillis = endTime - errorStartTime
    val seconds = TimeUnit.NANOSECONDS.toSeconds(timeMillis)
    ScreenClosedAnalyticsEvent("subscribe_carrier_msisdn_error", seconds).track()
    // Resetting to zero makes each error display reported at most once.
    errorStartTime = 0
  }
}
