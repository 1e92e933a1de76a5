/*
 * Click event for the onboarding start: variant 1 reports screen "explore" and button "profile",
 * while any other variant, such as 0, reports "onboarding" and "start".
 */
package app.analytics.events2

import app.analytics.base.ButtonClickEvent

class OnboardingStartEvent(variant: Int) : ButtonClickEvent(
        screenName = when (variant) {
            1 -> SCREEN_EXPLORE
            else -> SCREEN_ONBOARDING
        },
        buttonName = when (variant) {
            1 -> BUTTON_PROFILE
            else -> BUTTON_START
        }
) {
    private companion object {
        const val SCREEN_ONBOARDING = "onboarding"
        const val SCREEN_EXPLORE = "explore"
        const val BUTTON_START = "start"
        const val BUTTON_PROFILE = "profile"
    }
}
