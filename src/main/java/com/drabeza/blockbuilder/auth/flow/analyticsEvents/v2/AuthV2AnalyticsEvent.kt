/*
 * Gives every auth event here one shared supertype under V2NetworkAwareAnalyticsEvent.
 */
package com.drabeza.blockbuilder.auth.flow.analyticsEvents.v2

import com.drabeza.blockbuilder.core.analytics.events.v2.V2NetworkAwareAnalyticsEvent

abstract class AuthV2AnalyticsEvent : V2NetworkAwareAnalyticsEvent()
