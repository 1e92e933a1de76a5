/*
 * Builds either a subscription plan-choice event or a favorite-meditation event. The constructor
 * is picked by the number of String arguments, two or three, and nothing is checked before the
 * values reach the FirebaseInteractionEvent constructor.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * planName is placed after "escolher-plano: " with the space kept. In the three-string form the
 * name segments follow the order objective, meditation, collection rather than the parameter
 * order, and each one goes through lowercaseReplaceSpacesWithDash.
 */
internal class FavoriteEvent : FirebaseInteractionEvent {

    /**
     * Plan choice with the 7 day free trial
     * */
    constructor(planName: String, planValue: String) : super(
        eventName = "exampleapp:assinatura",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "escolher-plano: $planName",
        eventProperties = "testar-com-7-dias-gratis",
        eventQuantity = planValue,
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Favorite meditation path
     * */
    constructor(
        objectiveName: String,
        collectionName: String,
        meditationName: String
    ) : super(
        eventName = "exampleapp:${objectiveName.lowercaseReplaceSpacesWithDash()}:" +
                "${meditationName.lowercaseReplaceSpacesWithDash()}:${collectionName.lowercaseReplaceSpacesWithDash()}",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "favoritar",
        eventProperties = meditationName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
