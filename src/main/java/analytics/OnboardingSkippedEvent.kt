package analytics

import app.analytics.base.ButtonClickEvent

/**
 * The skip button of the onboarding question pages (the reminder time and the last page); type 1
 * is the only one the pages send.
 */
class OnboardingSkippedEvent(type: Int) : ButtonClickEvent("onboarding_question", "skip")
