/*
 * Android screen that implements ChoosePaymentOptionView for the presenter. It shows the payment
 * buttons the presenter asks for and forwards their clicks. It turns each navigation request into
 * an Intent with a NEXT_SCREEN extra, which it passes to notifyFinishedState. The custom Google
 * Play flow instead launches an activity class supplied through the newInstance arguments and
 * waits for its result. The presenter is created lazily, initialized once the activity exists, and
 * its subscriptions are released in onDestroy.
 */
package com.drabeza.blockbuilder.billing.flow.choosePaymentOption.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.provideChoosePaymentOptionPresenter
import com.drabeza.blockbuilder.billing.flow.choosePaymentOption.presenter.ChoosePaymentOptionPresenter
import com.drabeza.blockbuilder.core.logger.BlockBuilderLogger

class ChoosePaymentOptionFragment : BillingTrackingStageFragment(), ChoosePaymentOptionView {
    override val layoutResId: Int
        get() = R.layout.choose_payment_option_stage_skin

    override val analyticsScreenName: String = "subscribe"
    override val alternativeAnalyticsScreenName: String = "screen_choose_payment_option"

    /**
     * Built on first access, normally in onActivityCreated, and then kept for the rest of the
     * fragment's life.
     */
    private val presenter: ChoosePaymentOptionPresenter by lazy { provideChoosePaymentOptionPresenter(this) }

    /**
     * Looked up again on every access; it is null while the fragment has no view, so callers use
     * safe calls and then do nothing.
     */
    private val choosePaymentSubscribeWithGooglePlayButton: TextView? get() = view?.findViewById(R.id.choose_payment_subscribe_with_google_play_button)
    private val choosePaymentSubscribeWithCarrierView: TextView? get() = view?.findViewById(R.id.choose_payment_subscribe_with_carrier)
    private val choosePaymentSubscribeWithGiftCardView: TextView? get() = view?.findViewById(R.id.choose_payment_subscribe_with_giftcard)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }

    override fun navigateToChooseCarrierPlanScreen() {
        // Navigation is signalled only through this extra; each navigate method differs just in
        // the Navigation value it puts here.
        val intent = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.CARRIER_SCREEN)
        notifyFinishedState(intent)
    }

    override fun navigateToChooseGooglePlayPlanScreen() {
        val intent = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.GOOGLE_PLAY_SCREEN)
        notifyFinishedState(intent)
    }

    override fun navigateToCustomGooglePlayFlow() {
        // The safe cast gives null both when no class was passed to newInstance and when the
        // stored value is not a Class.
        val customGooglePlayFlowActivityClass = arguments?.getSerializable(Argument.CUSTOM_CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS) as? Class<*>
        val activity = activity

        // If the class or the attached activity is missing, nothing is launched: the error is only
        // logged and the screen stays as it is.
        if (customGooglePlayFlowActivityClass != null && activity != null) {
            startActivityForResult(Intent(activity, customGooglePlayFlowActivityClass), RequestCode.CUSTOM_GOOGLE_PLAY_FLOW)
        } else {
            BlockBuilderLogger.e(message = "Error starting custom Google Play Flow. Make sure you specified Activity Class properly")
        }
    }

    override fun navigateToRedeemGiftCardScreen() {
        val intent = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.REDEEM_GIFT_CARD)
        notifyFinishedState(intent)
    }

    override fun navigateToSuccessScreen() {
        val intent = Intent().putExtra("NEXT_SCREEN", BillingFragment.Navigation.SUCCESS)
        notifyFinishedState(intent)
    }

    override fun displayGooglePlayButton() {
        choosePaymentSubscribeWithGooglePlayButton?.visibility = View.VISIBLE
    }

    override fun displayCarrierBillingButton() {
        choosePaymentSubscribeWithCarrierView?.visibility = View.VISIBLE
    }

    override fun displayGiftCardButton() {
        choosePaymentSubscribeWithGiftCardView?.visibility = View.VISIBLE
    }

    override fun initializeListeners() {
        choosePaymentSubscribeWithGooglePlayButton?.setOnClickListener {
            presenter.onGooglePlayClick(getString(R.string.choose_payment_option_subscribe_with_google_play))
        }
        choosePaymentSubscribeWithCarrierView?.setOnClickListener {
            presenter.onCarrierClick(getString(R.string.choose_payment_option_subscribe_with_carrier))
        }
        choosePaymentSubscribeWithGiftCardView?.setOnClickListener {
            presenter.onGiftCardClick(getString(R.string.choose_payment_option_subscribe_with_gift_card))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the custom Google Play request is handled; any other result code, such as a cancel,
        // leaves the screen unchanged.
        when (requestCode) {
            RequestCode.CUSTOM_GOOGLE_PLAY_FLOW -> {
                if (resultCode == Activity.RESULT_OK) {
                    presenter.onHandleResultOkCustomGooglePlayFlow()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released in onDestroy so the presenter's subscriptions don't outlive the fragment.
        presenter.releaseSubscriptions()
    }

    companion object {
        /**
         * The default null stores no class, so a later navigateToCustomGooglePlayFlow logs an
         * error instead of starting anything.
         */
        fun newInstance(customGooglePlayFlowActivityClass: Class<Any>? = null): ChoosePaymentOptionFragment {
            val fragment = ChoosePaymentOptionFragment()
            fragment.arguments = Bundle().apply {
                putSerializable(Argument.CUSTOM_CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS, customGooglePlayFlowActivityClass)
            }

            return fragment
        }
    }

    private object Argument {
        const val CUSTOM_CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS = "CUSTOM_CUSTOM_GOOGLE_PLAY_FLOW_ACTIVITY_CLASS"
    }

    private object RequestCode {
        /**
         * Both startActivityForResult and onActivityResult read this one constant, so changing it
         * here keeps them in step.
         */
        const val CUSTOM_GOOGLE_PLAY_FLOW = 3311
    }
}
