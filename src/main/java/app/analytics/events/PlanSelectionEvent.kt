/*
 * Builds either a subscription plan-choice event or an objective SOS meditation event, with
 * eventType choosing between them.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * Only eventType 1 gives the plan values, where meditationObjectiveName fills eventProperties and
 * buttonName fills eventQuantity. Any other value puts buttonName in eventProperties, leaves
 * eventQuantity empty and uses the objective only in the name.
 */
internal class PlanSelectionEvent : FirebaseInteractionEvent {

    /**
     * eventType 1 tracks the plan choice, any other value the SOS meditation of the objective
     * */
    constructor(
        meditationObjectiveName: String,
        buttonName: String,
        eventType: Int
    ) : super(
        eventName = if (eventType == 1) "exampleapp:assinatura"
        else "exampleapp:objetivo-${meditationObjectiveName.lowercaseReplaceSpacesWithDash()}",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 1) "escolher-plano"
        else "meditacao-sos",
        eventProperties = if (eventType == 1) meditationObjectiveName
        else buttonName,
        eventQuantity = if (eventType == 1) buttonName else "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
