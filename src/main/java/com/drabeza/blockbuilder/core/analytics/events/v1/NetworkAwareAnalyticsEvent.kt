/*
 * Base for v1 analytics events that writes the current connection type into params right before
 * handing tracking to AnalyticsEvent. The network module is fetched lazily on the first
 * reachability lookup and then reused for the event's lifetime.
 */
package com.drabeza.blockbuilder.core.analytics.events.v1

import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent
import com.drabeza.blockbuilder.core.analytics.BlockBuilderAnalytics
import com.drabeza.blockbuilder.core.injection.provideNetworkModule
import com.drabeza.blockbuilder.core.network.NetworkModule

abstract class NetworkAwareAnalyticsEvent : AnalyticsEvent() {
        private val networkModule: NetworkModule by lazy { provideNetworkModule() }

        protected fun reachabilityParameterValue(): String {
                // Maps the connection types to "wifi", "wwan" or "offline"; the when has no else,
                // so these branches cover every type.
                return when (networkModule.getNetworkConnectionType()) {
                        NetworkModule.NetworkConnectionType.WIFI -> "wifi"
                        NetworkModule.NetworkConnectionType.MOBILE_DATA -> "wwan"
                        NetworkModule.NetworkConnectionType.DISCONNECTED -> "offline"
                }
        }

        override fun track() {
                // Runs before super.track, so the parent sees params already carrying fresh
                // reachability, replacing any earlier entry under that key.
                params += BlockBuilderAnalytics.GlobalParameters.REACHABILITY to reachabilityParameterValue()
                super.track()
        }
}
