/*
 * Shows the success stage after a deep-link gift card redemption and hands its continue tap to a
 * lazily built subscription-created presenter. When the presenter asks to finish, it reports a
 * result intent through notifyFinishedState. A boolean argument picks between the standard and the
 * alternate layout. The presenter's subscriptions are released in onDestroy.
 */
package com.drabeza.blockbuilder.deeplink.giftcard.flow.deepLinkRedeemGiftCard.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.presenter.SubscriptionCreatedSuccessfullyPresenter
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.provideSubscriptionCreatedSuccessfullyPresenter
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view.SubscriptionCreatedSuccessfullyView
import com.drabeza.blockbuilder.deeplink.giftcard.flow.DeepLinkGiftCardFragment
import com.drabeza.blockbuilder.deeplink.giftcard.flow.R

class DeepLinkGiftCardSuccessfullyRedeemedFragment: BillingTrackingStageFragment(), SubscriptionCreatedSuccessfullyView {

    /**
     * Bundle key under which newInstance stores the layout choice that onCreateView reads back.
     */
    private object Argument {
        const val USE_ALTERNATE_FLOW = "USE_ALTERNATE_FLOW"
    }

    companion object {
        /** The shared click listener's (DispatchingClickListener) form of the continue tap. */
        fun onContinueButtonClick(fragment: DeepLinkGiftCardSuccessfullyRedeemedFragment, view: View) = fragment.presenter.onContinueClick()

        /**
         * The flag goes into fragment arguments rather than a field, so it is still there when the
         * framework recreates the fragment.
         */
        fun newInstance(useAlternateFlow: Boolean) = DeepLinkGiftCardSuccessfullyRedeemedFragment().apply {
            arguments = Bundle().apply {
                putBoolean(Argument.USE_ALTERNATE_FLOW, useAlternateFlow)
            }
        }
    }

    /**
     * Built on first use, with this fragment as its view.
     */
    private val presenter: SubscriptionCreatedSuccessfullyPresenter by lazy { provideSubscriptionCreatedSuccessfullyPresenter(view = this) }
    /**
     * The first read must come after onCreateView, because lazy keeps whatever that first read
     * returns, including null.
     */
    private val continueButton: View? by lazy { view?.findViewById<View>(R.id.subscription_created_continue) }

    override val analyticsScreenName: String = "deeplink_gifcard_redeem_success"

    /**
     * The NEXT_SCREEN extra is set to Navigation.NULL, so the result carries no further screen to
     * open.
     */
    override fun finishSubscriptionFlow() {
        val result = Intent().putExtra(
            "NEXT_SCREEN",
            DeepLinkGiftCardFragment.Navigation.NULL
        )
        notifyFinishedState(result)
    }

    override val layoutResId: Int = R.layout.deep_link_gift_card_successfully_redeemed_stage_skin

    /**
     * The safe call skips wiring when the layout has no subscription_created_continue view.
     */
    override fun initializeListeners() {
        continueButton?.setOnClickListener { presenter.onContinueClick() }
    }

    /**
     * Runs after onCreateView, so the presenter starts only once the layout is inflated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments count as false, so a fragment built without newInstance uses
        // layoutResId.
        return inflater.inflate(getLayoutResId(arguments?.getBoolean(Argument.USE_ALTERNATE_FLOW) ?: false), container, false)
    }

    /**
     * The standard layout comes from layoutResId.
     */
    private fun getLayoutResId(useAlternateFlow: Boolean): Int =
        if (useAlternateFlow)
            R.layout.deep_link_gift_card_successfully_redeemed_stage_skin_alternate
        else
            layoutResId

    /**
     * Frees the presenter's subscriptions when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseSubscriptions()
    }
}
