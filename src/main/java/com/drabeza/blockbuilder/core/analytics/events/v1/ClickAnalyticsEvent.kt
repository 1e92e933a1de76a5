/*
 * Builds the parameter map of "click" events: reachability and button name at construction, then
 * msisdn and subscriber only when non-null. Subclasses inherit a fixed event name, since both
 * properties are final.
 */
package com.drabeza.blockbuilder.core.analytics.events.v1

import com.drabeza.blockbuilder.core.analytics.BlockBuilderAnalytics

internal abstract class ClickAnalyticsEvent(
        subscriberValue: Boolean?,
        msisdnValue: Long?,
        buttonName: String) : NetworkAwareAnalyticsEvent() {

        final override var name: String = "click"
        /**
         * The reachability read here reflects the connection at construction time; track in the
         * base class replaces it with the value at tracking time.
         */
        final override var params: Map<String, String> = mapOf(
                BlockBuilderAnalytics.GlobalParameters.REACHABILITY to reachabilityParameterValue(),
                ClickAnalyticsEvent.Parameters.NB to buttonName)

        init {
            msisdnValue?.let {
                params += BlockBuilderAnalytics.GlobalParameters.MSISDN to it.toString()
            }
            subscriberValue?.let {
                params += BlockBuilderAnalytics.GlobalParameters.SUBSCRIBER to it.toString()
            }
        }

        private object Parameters {
            const val NB = "nb"
        }
}
