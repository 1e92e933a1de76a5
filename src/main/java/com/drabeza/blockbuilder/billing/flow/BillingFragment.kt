/*
 * Runs the billing stages one after another inside its host activity. onActivityCreated reads the
 * mode and the custom Google Play class from the arguments, and startFlow then picks the first
 * stage. After that, each stage's Finished state arrives in onStageStateChanged, and
 * handleFinishedState picks the next stage from the result Intent. A custom Google Play Activity
 * reports back through onActivityResult instead. Every ending goes through finishWithResult to the
 * host's FlowListener.
 */
package com.drabeza.blockbuilder.billing.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku
import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSkuGroup
import com.drabeza.blockbuilder.billing.flow.chooseCarrierPlan.view.ChooseCarrierPlanFragment
import com.drabeza.blockbuilder.billing.flow.chooseGooglePlayPlan.view.ChooseGooglePlayPlanFragment
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view.ChoosePaymentOptionFragment
import com.drabeza.blockbuilder.billing.flow.inputMsisdnBilling.view.InputMsisdnBillingFragment
import com.drabeza.blockbuilder.billing.flow.inputPincodeBilling.view.InputPincodeBillingFragment
import com.drabeza.blockbuilder.billing.flow.redeemGiftCard.view.RedeemGiftCardFragment
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyFragment
import com.drabeza.blockbuilder.flow.BaseFlowFragment
import com.drabeza.blockbuilder.flow.StageFragment

/**
 * Hosts the billing stages, as AuthFragment hosts the sign-in ones: each stage finishes with a
 * NEXT_SCREEN extra naming the next one.
 */
class BillingFragment : BaseFlowFragment() {

    /**
     * Keys that stages put on their finished result Intent; handleFinishedState reads them to
     * build the number and pincode stages.
     */
    object Extra {
        const val SELECTED_SKU = "SELECTED_SKU"
        const val RENEW_PERIOD_TEXT = "RENEW_PERIOD_TEXT"
        const val RENEW_PERIOD_PRICE = "RENEW_PERIOD_PRICE"
        const val MSISDN = "MSISDN"
    }

    /**
     * Keys written by newInstance and read back by extractExtras, so the two sets must stay in
     * step.
     */
    private object Argument {
        const val BILLING_MODE = "BILLING_MODE"
        const val CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS = "CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS"
    }

    /**
     * Marks the custom Google Play Activity's result, so that onActivityResult leaves results of
     * other requests alone.
     */
    private object RequestCode {
        const val CUSTOM_GOOGLE_PLAY_FLOW = 3312
    }

    /**
     * Chooses the first stage in startFlow; a missing or unreadable mode argument falls back to
     * USER_CHOICE.
     */
    enum class BillingMode {
        USER_CHOICE,
        ONLY_GOOGLE_PLAY,
        ONLY_GIFT_CARD
    }

    /**
     * Values a stage puts under NEXT_SCREEN to pick the stage that follows it.
     */
    enum class Navigation {
        CARRIER_SCREEN,
        GOOGLE_PLAY_SCREEN,
        REDEEM_GIFT_CARD,
        INPUT_MSISDN,
        INPUT_PINCODE,
        SUCCESS,
        NULL
    }

    /**
     * Null when the activity does not implement FlowListener, in which case finishWithResult
     * reports nothing.
     */
    private var flowListener: FlowListener? = null
    private var billingMode: BillingMode = BillingMode.USER_CHOICE
    private var customGooglePlayFlowActivityClass: Class<*>? = null

    /**
     * The cast only changes the static type to the Class<Any>? that
     * ChoosePaymentOptionFragment.newInstance takes; the stored class is passed on as it is.
     */
    @Suppress("UNCHECKED_CAST")
    private fun displayChoosePaymentOptionFragment() =
        navigateTo(ChoosePaymentOptionFragment.newInstance(customGooglePlayFlowActivityClass as Class<Any>?), skipBackStack = true)

    /**
     * With a custom Google Play screen that screen runs the purchase; its RESULT_OK leads to the
     * success stage, any other result ends the flow with it.
     */
    private fun displayGooglePlayFlow() {
        // Local copies let the null checks smart-cast; without a class or an attached activity,
        // the built-in plan screen opens instead.
        val customClass = customGooglePlayFlowActivityClass
        val activity = activity
        if (customClass != null && activity != null) {
            startActivityForResult(Intent(activity, customClass), RequestCode.CUSTOM_GOOGLE_PLAY_FLOW)
        } else {
            navigateTo(ChooseGooglePlayPlanFragment.newInstance(), skipBackStack = true)
        }
    }

    /**
     * Must run before startFlow; a missing argument leaves the default mode and a null class.
     */
    private fun extractExtras() {
        billingMode = (arguments?.getSerializable(Argument.BILLING_MODE) as? BillingMode) ?: BillingMode.USER_CHOICE
        customGooglePlayFlowActivityClass = arguments?.getSerializable(Argument.CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS) as? Class<*>
        flowListener = activity as? FlowListener
    }

    private fun finishWithResult(result: Int) {
        flowListener?.onBillingFlowFinished(resultCode = result)
    }

    /**
     * The carrier stages hand on the selected SKU group (to the number stage) or SKU (to the
     * pincode stage) under the same SELECTED_SKU key.
     */
    private fun handleFinishedState(result: Intent?) {
        // A Finished state with no data ends the flow as paid, while an Intent without NEXT_SCREEN
        // leaves the current stage in place.
        if (null == result) {
            finishWithResult(Activity.RESULT_OK)
        } else if (result.hasExtra(StageFragment.Navigation.NEXT_SCREEN)) {
            when (result.getSerializableExtra(StageFragment.Navigation.NEXT_SCREEN) as? Navigation) {
                Navigation.CARRIER_SCREEN -> navigateTo(ChooseCarrierPlanFragment.newInstance())
                Navigation.GOOGLE_PLAY_SCREEN -> navigateTo(ChooseGooglePlayPlanFragment.newInstance())
                Navigation.REDEEM_GIFT_CARD -> navigateTo(RedeemGiftCardFragment.newInstance())
                // A missing SKU group becomes an empty one with null fields and no SKUs, and
                // missing texts become empty strings.
                Navigation.INPUT_MSISDN -> navigateTo(InputMsisdnBillingFragment.newInstance(
                    result.getParcelableExtra<BillingConfigurationSkuGroup>(Extra.SELECTED_SKU)
                        ?: BillingConfigurationSkuGroup(null, null, null, emptyList()),
                    result.getStringExtra(Extra.RENEW_PERIOD_TEXT) ?: "",
                    result.getStringExtra(Extra.RENEW_PERIOD_PRICE) ?: ""))
                // Here SELECTED_SKU holds a single SKU, and a missing MSISDN reads as 0.
                Navigation.INPUT_PINCODE -> navigateTo(InputPincodeBillingFragment.newInstance(
                    result.getParcelableExtra<BillingConfigurationSku>(Extra.SELECTED_SKU)
                        ?: BillingConfigurationSku(null, null, null),
                    result.getStringExtra(Extra.RENEW_PERIOD_TEXT) ?: "",
                    result.getStringExtra(Extra.RENEW_PERIOD_PRICE) ?: "",
                    result.getLongExtra(Extra.MSISDN, 0L)))
                // Like the first stage, the success stage is navigated with skipBackStack = true,
                // while the middle stages are not.
                Navigation.SUCCESS -> navigateTo(SubscriptionCreatedSuccessfullyFragment.newInstance(), skipBackStack = true)
                // The success stage's "start" (NULL) ends the flow as paid; a value that is not a
                // Navigation cancels it.
                Navigation.NULL -> finishWithResult(Activity.RESULT_OK)
                null -> finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }

    /**
     * For example, ONLY_GOOGLE_PLAY with no custom class opens the Google Play plan screen as the
     * first stage.
     */
    private fun startFlow() = when (billingMode) {
        BillingMode.USER_CHOICE -> displayChoosePaymentOptionFragment()
        BillingMode.ONLY_GOOGLE_PLAY -> displayGooglePlayFlow()
        BillingMode.ONLY_GIFT_CARD -> navigateTo(RedeemGiftCardFragment.newInstance(), skipBackStack = true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must run before startFlow, which branches on the mode read here.
        extractExtras()
        startFlow()
    }

    /**
     * Other request codes get only the super call; a cancel from the custom screen reaches the
     * listener as RESULT_CANCELED.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RequestCode.CUSTOM_GOOGLE_PLAY_FLOW) {
            if (resultCode == Activity.RESULT_OK) {
                navigateTo(SubscriptionCreatedSuccessfullyFragment.newInstance(), skipBackStack = true)
            } else {
                finishWithResult(resultCode)
            }
        }
    }

    /**
     * Only Finished states move the flow; all other stage states are ignored here.
     */
    override fun onStageStateChanged(stageState: StageFragment.StageState) {
        if (stageState is StageFragment.StageState.Finished) {
            handleFinishedState(result = stageState.data)
        }
    }

    /**
     * Implemented by the host activity; BillingActivity implements it to finish with the result
     * code.
     */
    interface FlowListener {
        fun onBillingFlowFinished(resultCode: Int)
    }

    companion object {
        /**
         * Both values go into the arguments as Serializable; a null class is stored as null and
         * comes back null in extractExtras.
         */
        fun newInstance(billingMode: BillingMode = BillingMode.USER_CHOICE, customGooglePlayFlowActivityClass: Class<*>? = null) =
            BillingFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(Argument.BILLING_MODE, billingMode)
                    putSerializable(Argument.CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS, customGooglePlayFlowActivityClass)
                }
            }
    }
}
