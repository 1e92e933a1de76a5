/*
 * Builds card click-button events for the unguided meditation duration or a chosen background
 * sound, with eventType choosing between them. It also builds an event for sharing a meditation,
 * which takes three strings and no flag.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * With eventType 2, meditationObjectiveName moves to eventQuantity and eventProperties is the
 * fixed "duracao". With any other value, such as 1, it becomes eventProperties and eventQuantity
 * stays empty. The share event name joins objective, meditation and collection in that order.
 */
internal class MeditationSettingsEvent : FirebaseInteractionEvent {

    /**
     * eventType 2 tracks the unguided meditation duration, any other value the selected background sound
     * */
    constructor(meditationObjectiveName: String, eventType: Int) : super(
        eventName = if (eventType == 2)
            "exampleapp:meditacao-nao-guiada" else "exampleapp:opcoes-som-de-fundo",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 2)
            "meditacao-nao-guiada" else "som-de-fundo",
        eventProperties = if (eventType == 2) "duracao"
        else meditationObjectiveName,
        eventQuantity = if (eventType == 2) meditationObjectiveName else "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Share meditation path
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
        eventLabel = "compartilhar",
        eventProperties = meditationName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
