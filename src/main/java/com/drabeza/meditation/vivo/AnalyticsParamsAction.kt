package com.drabeza.meditation.vivo

import app.di.AppComponentFactory
import com.drabeza.blockbuilder.analytics.base.AnalyticsEvent

object AnalyticsParamsAction : (AnalyticsEvent) -> Unit {

    override fun invoke(analyticsEvent: AnalyticsEvent) {
        // Runs for every tracked event. Null values become empty strings, so all three keys are
        // always present.
        AppComponentFactory.provideUserRepository()
            .also { appComponent ->
                analyticsEvent.params["subscription_sku"] = appComponent.subscriptionSku ?: ""
                analyticsEvent.params["user_access"] = appComponent.contentState?.value ?: ""
                analyticsEvent.params["subscription_origin"] = appComponent.subscriptionOrigin ?: ""
            }
    }
}
