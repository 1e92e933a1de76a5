/*
 * Base class for authentication stages. It fills StageFragment's four screen-tracking hooks with
 * auth-specific analytics events. The regular open and closed pair sends the Auth events under
 * analyticsScreenName. The alternative pair sends the NewAuth events under
 * alternativeAnalyticsScreenName. Both closed events also carry stayInMilli. StageFragment decides
 * when each hook runs.
 */
package com.drabeza.blockbuilder.auth.flow

import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.AuthScreenOpenAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenClosedAnalyticsEvent
import com.drabeza.blockbuilder.auth.flow.analyticsEvents.v1.NewAuthScreenOpenAnalyticsEvent
import com.drabeza.blockbuilder.flow.StageFragment

abstract class AuthTrackingStageFragment : StageFragment() {

    override fun onShouldTrackAlternativeScreenClosedAnalyticsEvent(stayInMilli: Long) =
        NewAuthScreenClosedAnalyticsEvent(alternativeAnalyticsScreenName, stayInMilli).track()

    override fun onShouldTrackAlternativeScreenOpenAnalyticsEvent() =
        NewAuthScreenOpenAnalyticsEvent(alternativeAnalyticsScreenName).track()

    override fun onShouldTrackScreenClosedAnalyticsEvent(stayInMilli: Long) =
        AuthScreenClosedAnalyticsEvent(analyticsScreenName, stayInMilli).track()

    override fun onShouldTrackScreenOpenAnalyticsEvent() =
        AuthScreenOpenAnalyticsEvent(analyticsScreenName).track()
}
