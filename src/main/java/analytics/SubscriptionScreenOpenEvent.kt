/*
 * Tracked event with a fixed name and an empty parameter map.
 */
package analytics

import app.analytics.base.TrackedEvent

class SubscriptionScreenOpenEvent : TrackedEvent() {
    override var name: String = "google_play_subscription_screen_open"
    override var params: Map<String, String> = mutableMapOf()
}
