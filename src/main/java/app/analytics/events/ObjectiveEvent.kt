/*
 * Builds either an objective collections event or a share-with-friends event from an eventType
 * flag and two names, with fixed card click-button context.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * The test is != 1, so only eventType 1 builds a two-segment name from both names. Any other
 * value, such as 0, uses only the objective in the name. itemName is always sent as
 * eventProperties.
 */
internal class ObjectiveEvent : FirebaseInteractionEvent {

    /**
     * eventType 1 tracks sharing a meditation with friends, any other value a collection of the objective
     * */
    constructor(
        meditationObjectiveName: String,
        itemName: String,
        eventType: Int
    ) : super(
        eventName = if (eventType != 1) "exampleapp:objetivo-${meditationObjectiveName.lowercaseReplaceSpacesWithDash()}"
        else "exampleapp:${meditationObjectiveName.lowercaseReplaceSpacesWithDash()}:${itemName.lowercaseReplaceSpacesWithDash()}",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType != 1) "colecoes"
        else "compartilhar-com-amigos",
        eventProperties = itemName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
