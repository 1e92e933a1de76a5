/*
 * Adds subscription SKU, user access and subscription origin parameters to each event passed in,
 * read from the user property repository. A null value, or a null content state, is sent as an
 * empty string.
 */
package com.drabeza.meditation.vivo

import app.di.AppComponentFactory
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

object AnalyticsParamsAction : (AnalyticsEvent) -> Unit {

    override fun invoke(analyticsEvent: AnalyticsEvent) {
        AppComponentFactory.userPropertyRepository()
            .also { appComponent ->
                analyticsEvent.params += "subscription_sku" to (appComponent.getSku() ?: "")
                analyticsEvent.params += "user_access" to (appComponent.getAppContentState()?.value ?: "")
                analyticsEvent.params += "subscription_origin" to (appComponent.getSubscriptionOrigin() ?: "")
            }
    }
}
