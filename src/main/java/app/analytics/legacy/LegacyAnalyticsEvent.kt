/*
 * Open subclass of NoOpExceptionHandler that adds no members of its own.
 */
package app.analytics.legacy

import exceptions.NoOpExceptionHandler

open class LegacyAnalyticsEvent : NoOpExceptionHandler()
