/*
 * Builds three unrelated card click-button events: a profile video completion, a collection
 * download with a chosen duration, and opening my downloads. The event is picked by how many
 * String arguments are passed: two, three or none. Each constructor passes its eight strings
 * straight to FirebaseInteractionEvent.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent
import com.drabeza.blockbuilder.core.extensions.lowercaseReplaceSpacesWithDash

/**
 * In the collection download only eventName uses the lowercaseReplaceSpacesWithDash form.
 * eventLabel joins the raw meditationName and collectionName with a colon, so "A" and "B" give
 * "A:B", and selectedDuration goes into eventQuantity unchanged.
 */
class ProfileDownloadsEvent : FirebaseInteractionEvent {

    /**
     * Profile video completed
     * */
    constructor(
        videoName: String,
        videoDurationInSeconds: String
    ) : super(
        eventName = "exampleapp:assinantes:configuracoes:meu-perfil:videos",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "video-concluido",
        eventProperties = videoName,
        eventQuantity = videoDurationInSeconds,
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /***
     * Collection download
     * */
    constructor(
        collectionName: String,
        meditationName: String,
        selectedDuration: String
    ) : super(
        eventName = "exampleapp:colecao-${collectionName.lowercaseReplaceSpacesWithDash()}-duracao",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "$meditationName:$collectionName",
        eventProperties = "baixar",
        eventQuantity = selectedDuration,
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /***
     * Profile my downloads
     * */
    constructor() : super(
        eventName = "exampleapp:assinantes:meu-perfil",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meu-perfil",
        eventProperties = "meus-downloads",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
