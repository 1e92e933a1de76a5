/*
 * Drives the choose-carrier-plan billing stage on screen. The presenter calls the
 * ChooseCarrierPlanView methods here to switch between three sibling layouts (loading, error and
 * content), to build the plan list and to leave the stage. Plan clicks come back from the adapter
 * through onSkuGroupClick and go on to the presenter. The navigation methods then pass an Intent
 * with a NEXT_SCREEN value and the chosen plan to notifyFinishedState. Views are looked up fresh
 * on each access and never cached, so any view call made while the fragment has no view does
 * nothing.
 */
package com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.configuration.PlanListDirection
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.adapter.ChooseCarrierPlanSkuGroupAdapter
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.provideChooseCarrierPlanPresenter
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger
import com.drabeza.blockbuilder.flow.util.PaddingItemDecoration
import logging.logTag

class ChooseCarrierPlanFragment : BillingTrackingStageFragment(), ChooseCarrierPlanView, ChooseCarrierPlanSkuGroupAdapter.Listener {

    /**
     * Created on first use, normally in onActivityCreated, with this fragment passed in as the
     * presenter's view.
     */
    private val presenter by lazy { provideChooseCarrierPlanPresenter(this) }

    /**

     * Looked up on each access from the current view; null while there is no view.

     */
    private val chooseCarrierPlanContentLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.choose_carrier_plan_content_layout)
    private val chooseCarrierPlanLoadingLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.choose_carrier_plan_loading_layout)
    private val chooseCarrierPlanErrorLayout: ViewGroup? get() = view?.findViewById<ViewGroup>(R.id.choose_carrier_plan_error_layout)
    /**
     * These two get their click handlers only in initializeListeners, which works only while a
     * view exists.
     */
    private val chooseCarrierPlanErrorBackButton: View? get() = view?.findViewById<View>(R.id.choose_carrier_plan_error_back_button)
    private val chooseCarrierPlanFaqText: View? get() = view?.findViewById<View>(R.id.choose_carrier_plan_faq_text)
    private val chooseCarrierPlanLoadingTitle: TextView? get() = view?.findViewById<TextView>(R.id.choose_carrier_plan_loading_title)
    private val chooseCarrierPlanErrorTitle: TextView? get() = view?.findViewById<TextView>(R.id.choose_carrier_plan_error_title)

    override val layoutResId: Int
        get() = R.layout.choose_carrier_plan_stage_skin
    /**
     * These override the tracking base class's screen names for this stage.
     */
    override val analyticsScreenName = "subscribe_carrier"
    override val alternativeAnalyticsScreenName = "screen_subscribe_carrier"

    companion object {
        fun newInstance(): ChooseCarrierPlanFragment = ChooseCarrierPlanFragment()
    }

    /**
     * The presenter starts here, once the view is created, so the layout lookups resolve to
     * real views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Touching the lazy presenter here creates it if onActivityCreated never ran.
        presenter.releaseSubscriptions()
    }

    override fun displayContentLayout() {
        chooseCarrierPlanLoadingLayout?.visibility = View.GONE
        chooseCarrierPlanErrorLayout?.visibility = View.GONE
        chooseCarrierPlanContentLayout?.visibility = View.VISIBLE
    }

    /**
     * All four error methods share one error layout and differ only in the title string they set
     * before showing it.
     */
    override fun displayErrorVerifyingCarrier() {
        chooseCarrierPlanErrorTitle?.text = getString(R.string.choose_carrier_plan_error_verifying_carrier_title)

        showErrorLayout()
    }

    override fun displayGeneralError() {
        chooseCarrierPlanErrorTitle?.text = getString(R.string.choose_carrier_plan_general_error_title)

        showErrorLayout()
    }

    override fun displayInitializationInfo(availableSkuGroups: List<BillingConfigurationSkuGroup>,
                                           isSelectionEnabled: Boolean,
                                           listDirection: PlanListDirection,
                                           padding: Float) {
        // With no view the method returns early, and the list keeps whatever manager and adapter
        // it had.
        val recycler = view?.findViewById<RecyclerView>(R.id.choose_carrier_plan_plans_recycler) ?: return

        // The configured direction maps straight onto the RecyclerView orientation; for example,
        // VERTICAL stacks the plan groups top to bottom.
        val orientation = when (listDirection) {
            PlanListDirection.HORIZONTAL -> RecyclerView.HORIZONTAL
            PlanListDirection.VERTICAL -> RecyclerView.VERTICAL
        }

        // reverseLayout is false, so the first group in availableSkuGroups sits at the start edge.
        recycler.layoutManager = LinearLayoutManager(context,
                orientation,
                false)

        recycler.addItemDecoration(PaddingItemDecoration(padding.dp))

        // The fragment is passed in as the adapter's Listener, which routes each plan tap to
        // onSkuGroupClick below.
        recycler.adapter = ChooseCarrierPlanSkuGroupAdapter(
                this@ChooseCarrierPlanFragment,
                availableSkuGroups,
                isSelectionEnabled)
    }

    override fun displayNoNetworkError() {
        chooseCarrierPlanErrorTitle?.text = getString(R.string.choose_carrier_plan_no_network_title)

        showErrorLayout()
    }

    override fun displayNoSkuForSelectedCarrierError() {
        chooseCarrierPlanErrorTitle?.text = getString(R.string.choose_carrier_plan_no_sku_for_carrier_title)

        showErrorLayout()
    }

    /**
     * Both loading states share one layout and differ only in the title shown.
     */
    override fun displayRequestingAvailableSkuGroupsLoading() {
        chooseCarrierPlanLoadingTitle?.text = getString(R.string.choose_carrier_plan_loading_available_sku_groups)

        chooseCarrierPlanContentLayout?.visibility = View.GONE
        chooseCarrierPlanErrorLayout?.visibility = View.GONE
        chooseCarrierPlanLoadingLayout?.visibility = View.VISIBLE
    }

    override fun displayRequestingPincodeLoading() {
        chooseCarrierPlanLoadingTitle?.text = getString(R.string.choose_carrier_plan_sending_sms)

        chooseCarrierPlanContentLayout?.visibility = View.GONE
        chooseCarrierPlanErrorLayout?.visibility = View.GONE
        chooseCarrierPlanLoadingLayout?.visibility = View.VISIBLE
    }

    /**
     * With no attached activity this returns Unit and does nothing.
     */
    override fun goBack() = activity?.onBackPressed() ?: Unit

    override fun initializeListeners() {
        chooseCarrierPlanErrorBackButton?.setOnClickListener { presenter.onErrorGoBackClick() }
        chooseCarrierPlanFaqText?.setOnClickListener { presenter.openFaqPage() }
    }

    override fun navigateToInputMsisdnScreen(selectedSkuGroup: BillingConfigurationSkuGroup,
                                             renewPeriodText: String,
                                             priceText: String) {
        // The MSISDN route carries the whole chosen group, and the pincode route below carries one
        // sku plus the number. Both share the SELECTED_SKU, RENEW_PERIOD_TEXT and
        // RENEW_PERIOD_PRICE keys.
        notifyFinishedState(Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.INPUT_MSISDN)
                .putExtra("SELECTED_SKU", selectedSkuGroup)
                .putExtra("RENEW_PERIOD_TEXT", renewPeriodText)
                .putExtra("RENEW_PERIOD_PRICE", priceText))
    }

    override fun navigateToInputPincodeBillingScreen(selectedSku: BillingConfigurationSku,
                                                     renewPeriodText: String,
                                                     priceText: String,
                                                     msisdn: Long) {
        notifyFinishedState(Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.INPUT_PINCODE)
                .putExtra("SELECTED_SKU", selectedSku)
                .putExtra("RENEW_PERIOD_TEXT", renewPeriodText)
                .putExtra("RENEW_PERIOD_PRICE", priceText)
                .putExtra("MSISDN", msisdn))
    }

    /**
     * Forwards the adapter's click unchanged, including a possibly null carrier, so the presenter
     * makes every decision.
     */
    override fun onSkuGroupClick(skuGroup: BillingConfigurationSkuGroup,
                                 carrier: String?,
                                 renewPeriodText: String,
                                 priceText: String) {
        presenter.onSkuGroupClick(skuGroup,
                carrier,
                renewPeriodText,
                priceText)
    }

    override fun openUrl(url: String?) {
        // A null or empty URL is logged and dropped rather than parsed, so there is no attempt to
        // open an empty link.
        if (url.isNullOrEmpty()) {
            BlockBuilderLogger.e(logTag(), "FAQ url received was null or empty")
            return
        }

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun startListeningForValidationSms() {
        // This does nothing while the fragment is detached from an activity.
        activity?.let { SmsRetriever.getClient(it).startSmsRetriever() }
    }

    /**
     * This mirrors displayContentLayout: it leaves only the error layout visible and hides the
     * other two.
     */
    private fun showErrorLayout() {
        chooseCarrierPlanContentLayout?.visibility = View.GONE
        chooseCarrierPlanLoadingLayout?.visibility = View.GONE
        chooseCarrierPlanErrorLayout?.visibility = View.VISIBLE
    }
}
