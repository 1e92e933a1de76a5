/*
 * Screen event for the explore screen, tagged with type 6.
 */
package app.analytics.event

import app.analytics.events2.GenericScreenEvent

class ExploreEvent : GenericScreenEvent(
    screenName = "explore",
    type = 6,
)
