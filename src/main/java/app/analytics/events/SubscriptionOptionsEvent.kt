/*
 * Builds an event for opening background sounds from a meditation's options, or a fixed event for
 * closing the subscription screen.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * The empty constructor passes its eight strings by position, so they must follow the super
 * parameter order used by name elsewhere: name, category, action, label, properties, quantity,
 * business, app name. The three-string event name orders objective, meditation, collection.
 */
internal class SubscriptionOptionsEvent : FirebaseInteractionEvent {

    /**
     * Meditation options path, opening the background sounds
     * */
    constructor(objectiveName: String, collectionName: String, meditationName: String) : super(
        eventName = "exampleapp:${objectiveName.lowercaseReplaceSpacesWithDash()}:" +
                "${meditationName.lowercaseReplaceSpacesWithDash()}:${collectionName.lowercaseReplaceSpacesWithDash()}",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "opcoes",
        eventProperties = "abrir-som-de-fundo",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /***
     * Subscription paywall close button
     *
     * */
    constructor() : super(
        "exampleapp:assinatura",
        "card",
        "click-button",
        "assinar",
        "fechar",
        "",
        "b2c",
        "example-app"
    )
}
