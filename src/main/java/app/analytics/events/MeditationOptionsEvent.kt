/*
 * Builds card click-button events for unguided meditation background color or background sound
 * volume, with eventType choosing between them. It also builds a pause event for a meditation. The
 * four-argument constructor passes exactly the same values as the four-argument constructor of
 * MeditationPauseEvent.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * meditationObjectiveName goes into eventQuantity in both eventType branches. Only eventType 2
 * picks the color values, so 0 or 1 fall through to volume. The pause event name joins objective,
 * meditation and collection in that order, and durationInSeconds is passed on as the caller
 * formatted it.
 */
internal class MeditationOptionsEvent : FirebaseInteractionEvent {

    /**
     * eventType 2 tracks the unguided meditation background color, any other value the background sound volume
     * */
    constructor(meditationObjectiveName: String, eventType: Int) : super(
        eventName = if (eventType == 2)
            "exampleapp:meditacao-nao-guiada" else "exampleapp:opcoes-som-de-fundo",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 2)
            "meditacao-nao-guiada" else "som-de-fundo",
        eventProperties = if (eventType == 2)
            "cor-de-fundo" else "volume",
        eventQuantity = meditationObjectiveName,
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Pause meditation path
     * */
    constructor(
        objectiveName: String,
        collectionName: String,
        meditationName: String,
        durationInSeconds: String
    ) : super(
        eventName = "exampleapp:${objectiveName.lowercaseReplaceSpacesWithDash()}:" +
                "${meditationName.lowercaseReplaceSpacesWithDash()}:${collectionName.lowercaseReplaceSpacesWithDash()}",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "pausar",
        eventProperties = meditationName,
        eventQuantity = durationInSeconds,
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
