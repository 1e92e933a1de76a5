/*
 * Builds either a meditation pause event or an unguided meditation bell toggle event as card
 * click-button values. Which one depends on the call: a Boolean or four strings.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * The pause event name orders its segments objective, meditation, collection, each in the
 * lowercaseReplaceSpacesWithDash form, while eventProperties keeps the raw meditationName. For the
 * bell, isToggled true gives eventQuantity "1" and false gives "0".
 */
internal class MeditationPauseEvent : FirebaseInteractionEvent {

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

    /***
     * Bell checkbox
     *
     * */
    constructor(isToggled: Boolean) : super(
        eventName = "exampleapp:meditacao-nao-guiada",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meditacao-nao-guiada",
        eventProperties = "sino",
        eventQuantity = if (isToggled) "1" else "0",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
