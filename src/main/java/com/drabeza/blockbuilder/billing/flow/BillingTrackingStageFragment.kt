/*
 * Each hook builds one billing analytics event and tracks it at once. The screen name comes from
 * the stage, and the closed events also carry the stayInMilli value passed in. Subclasses supply
 * analyticsScreenName and alternativeAnalyticsScreenName, and the base StageFragment invokes the
 * four hooks.
 */
package com.drabeza.blockbuilder.billing.flow

import com.drabeza.blockbuilder.billing.flow.analyticsEvents.BillingScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.analyticsEvents.BillingScreenOpenAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.analyticsEvents.NewBillingScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.billing.flow.analyticsEvents.NewBillingScreenOpenAnalyticsEvent
import com.drabeza.blockbuilder.flow.StageFragment

/**
 * Routes the StageFragment screen hooks to billing analytics events, as AuthTrackingStageFragment
 * does for auth: the alternative hooks send the New* events with alternativeAnalyticsScreenName.
 */
abstract class BillingTrackingStageFragment : StageFragment() {

    /**
     * stayInMilli is forwarded unchanged to the event.
     */
    override fun onShouldTrackAlternativeScreenClosedAnalyticsEvent(stayInMilli: Long) =
        NewBillingScreenClosedAnalyticsEvent(alternativeAnalyticsScreenName, stayInMilli).track()

    override fun onShouldTrackAlternativeScreenOpenAnalyticsEvent() =
        NewBillingScreenOpenAnalyticsEvent(alternativeAnalyticsScreenName).track()

    override fun onShouldTrackScreenClosedAnalyticsEvent(stayInMilli: Long) =
        BillingScreenClosedAnalyticsEvent(analyticsScreenName, stayInMilli).track()

    override fun onShouldTrackScreenOpenAnalyticsEvent() =
        BillingScreenOpenAnalyticsEvent(analyticsScreenName).track()
}
