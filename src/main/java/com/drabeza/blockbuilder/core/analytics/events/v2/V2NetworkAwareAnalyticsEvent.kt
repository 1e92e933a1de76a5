/*
 * Mirrors the v1 network-aware base for V2AnalyticsEvent: each track call first writes the current
 * connection type under the reachability key, then delegates to the parent. Unlike v1, the mapping
 * function is private, so subclasses cannot read it.
 */
package com.drabeza.blockbuilder.core.analytics.events.v2

import com.drabeza.blockbuilder.analytics.base.V2AnalyticsEvent
import com.drabeza.blockbuilder.core.analytics.BlockBuilderAnalytics
import com.drabeza.blockbuilder.core.injection.provideNetworkModule
import com.drabeza.blockbuilder.core.network.NetworkModule

abstract class V2NetworkAwareAnalyticsEvent : V2AnalyticsEvent() {
        private val networkModule: NetworkModule by lazy { provideNetworkModule() }

        private fun reachabilityParameterValue() = when (networkModule.getNetworkConnectionType()) {
                NetworkModule.NetworkConnectionType.WIFI -> "wifi"
                NetworkModule.NetworkConnectionType.MOBILE_DATA -> "wwan"
                NetworkModule.NetworkConnectionType.DISCONNECTED -> "offline"
        }

        /**
         * Because this runs before super.track, tracking one event repeatedly refreshes
         * reachability each time instead of keeping the first value.
         */
        override fun track() {
                params += BlockBuilderAnalytics.GlobalParameters.REACHABILITY to reachabilityParameterValue()
                super.track()
        }
}
