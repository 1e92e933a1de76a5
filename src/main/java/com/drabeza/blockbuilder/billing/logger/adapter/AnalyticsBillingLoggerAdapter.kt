/*
 * Turns billing log calls into analytics events. Each log overload builds a
 * BillingLoggerAnalyticsEvent and calls track() on it at once. The event reports under one fixed
 * name, with the tag, message and exception details as string params.
 */
package com.drabeza.blockbuilder.billing.logger.adapter

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent
import com.drabeza.blockbuilder.billing.logger.BillingLogger

class AnalyticsBillingLoggerAdapter : BillingLogger.Adapter {

    override fun log(tag: String, message: String) {
        BillingLoggerAnalyticsEvent(tag, message).track()
    }

    override fun log(tag: String, message: String, exception: Throwable) {
        BillingLoggerAnalyticsEvent(tag, message, exception).track()
    }

    class BillingLoggerAnalyticsEvent(
        tag: String,
        message: String,
        throwable: Throwable? = null
    ) : SubscriptionInfoAwareAnalyticsEvent() {

        override var name: String = "billing_logger_event"

        /**
         * Without an exception, both throwable entries get placeholder strings. An exception whose
         * message is null still gets NULL_THROWABLE_MESSAGE.
         */
        override var params: Map<String, String> = mapOf(
            "message" to message,
            "tag" to tag,
            "throwable" to (throwable?.javaClass?.simpleName ?: "NULL_THROWABLE"),
            "throwable_message" to (throwable?.message ?: "NULL_THROWABLE_MESSAGE")
        )

    }

}
