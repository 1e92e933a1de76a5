package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Remove downloads view
 * */
internal class DeleteDownloadEvent : FirebaseInteractionEvent {

    /**
     * Remove downloads view
     * */
    constructor(meditationName: String) : super(
        eventName = "exampleapp:assinantes:configuracoes:meu-perfil:meus-downloads",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "deletar",
        eventProperties = meditationName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Profile navigation path
     * */
    constructor() : super(
        eventName = "exampleapp:assinantes:meu-perfil",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meu-perfil",
        eventProperties = "configuracoes",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
