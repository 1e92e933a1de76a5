/*
 * Submits each track call as a task to AppApplication.singleThreadExecutor, and the inherited
 * tracking then runs inside that task.
 */
package app.analytics.base

import com.drabeza.blockbuilder.billing.analytics.events.v1.SubscriptionInfoAwareAnalyticsEvent
import com.drabeza.meditation.vivo.AppApplication

abstract class TrackedEvent : SubscriptionInfoAwareAnalyticsEvent() {

    override fun track() {
        AppApplication.singleThreadExecutor.submit {
            super.track()
        }
    }

}
