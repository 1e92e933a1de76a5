/*
 * A fixed screen event for the "opening" screen that passes 6 to its base.
 */
package app.analytics

import app.analytics.events2.GenericScreenEvent

class OpeningDefaultEvent : GenericScreenEvent("opening", 6)
