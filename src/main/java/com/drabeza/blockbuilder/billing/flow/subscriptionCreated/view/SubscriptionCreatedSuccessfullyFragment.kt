/*
 * Hosts the final billing screen shown after a subscription is created, delegating decisions to a
 * lazily built presenter. onActivityCreated starts the presenter, which asks this fragment to
 * attach the continue listener and hide the keyboard. A tap goes back through the presenter, which
 * tracks the click and calls finishSubscriptionFlow. That method reports the finished stage with
 * no next screen, and onDestroy releases the presenter's subscriptions.
 */
package com.drabeza.blockbuilder.billing.flow.subscriptionCreated.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.drabeza.blockbuilder.billing.flow.BillingFragment
import com.drabeza.blockbuilder.billing.flow.BillingTrackingStageFragment
import com.drabeza.blockbuilder.billing.flow.R
import com.drabeza.blockbuilder.billing.flow.subscriptionCreated.provideSubscriptionCreatedSuccessfullyPresenter

class SubscriptionCreatedSuccessfullyFragment : BillingTrackingStageFragment(), SubscriptionCreatedSuccessfullyView {

    override val analyticsScreenName = "subscribe_success"
    override val alternativeAnalyticsScreenName = "screen_subscribe_success"
    /**
     * Resolved lazily from the fragment's view, so if it is first read before the view exists it
     * is cached as null and stays null.
     */
    private val continueButton by lazy { view?.findViewById<View>(R.id.subscription_created_continue) }
    private val presenter by lazy { provideSubscriptionCreatedSuccessfullyPresenter(this) }

    companion object {
        fun newInstance() = SubscriptionCreatedSuccessfullyFragment()

        /** The shared click listener's (DispatchingClickListener) form of the continue tap. */
        fun handleContinueClick(fragment: SubscriptionCreatedSuccessfullyFragment, view: View) = fragment.presenter.onContinueClick()
    }

    override fun finishSubscriptionFlow() {
        val intent = Intent()
                .putExtra("NEXT_SCREEN", BillingFragment.Navigation.NULL)
        // Reports this stage as finished with NULL as the next screen, so no further billing
        // screen is requested.
        notifyFinishedState(intent)
    }

    override val layoutResId: Int
        get() = R.layout.subscription_created_successfully_stage_skin

    override fun initializeListeners() {
        continueButton?.setOnClickListener { presenter.onContinueClick() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onInitialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.releaseSubscriptions()
    }
}
