/*
 * Builds the analytics event "question" for the onboarding question screen, with a fixed step
 * number, the localized question text and the given answer.
 */
package onboarding

import app.analytics.base.TrackedEvent
import com.drabeza.blockbuilder.core.injection.provideContext
import com.drabeza.meditation.vivo.R

class OnboardingQuestion(answer: String) : TrackedEvent() {

    override var name: String = "question"

    override var params: Map<String, String> = mapOf(
        "screen_name" to "onboarding_question",
        "step_number" to "3",
        "question_text" to provideContext().getString(R.string.onboarding_alarm_subtitle),
        "answer" to answer
    )
}
