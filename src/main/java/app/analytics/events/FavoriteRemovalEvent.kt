package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Remove favorite path
 * */
internal class FavoriteRemovalEvent : FirebaseInteractionEvent {

    /**
     * Remove favorite path
     * */
    constructor(meditationName: String) : super(
        eventName = "exampleapp:meditacoes-favoritas",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "desfavoritar",
        eventProperties = meditationName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Settings navigation path
     * */
    constructor() : super(
        eventName = "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "configuracoes",
        eventProperties = "tenho-um-cupom",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
