/*
 * Builds card click-button analytics events for a profile video or a collection-list meditation,
 * and eventType chooses which. A third kind is the notifications toggle, whose on or off state
 * goes into eventQuantity. Each constructor only hands eight strings to the
 * FirebaseInteractionEvent constructor.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * Only eventType 2 picks the video values: meditationName goes to eventProperties and
 * meditationDurationSeconds to eventQuantity. Any other value sends the duration as
 * eventProperties and leaves eventQuantity empty. For the toggle, isOn true sends "1" and false
 * sends "0".
 */
internal class CollectionListEvent : FirebaseInteractionEvent {

    /**
     * eventType 2 tracks playing a profile video, any other value a meditation of the full collection list
     * */
    constructor(
        meditationName: String,
        meditationDurationSeconds: String,
        eventType: Int
    ) : super(
        eventName = if (eventType == 2) "exampleapp:assinantes:configuracoes:meu-perfil:videos"
        else "exampleapp:colecao-${meditationName.lowercaseReplaceSpacesWithDash()}-lista-completa",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 2) "reproduzir-video"
        else "colecao-completa",
        eventProperties = if (eventType == 2) meditationName else meditationDurationSeconds,
        eventQuantity = if (eventType == 2) meditationDurationSeconds else "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Profile notifications toggle
     * */
    constructor(isOn: Boolean) : super(
        eventName = "exampleapp:assinantes:meu-perfil",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meu-perfil",
        eventProperties = "notificacoes",
        eventQuantity = if (isOn) "1" else "0",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

}
