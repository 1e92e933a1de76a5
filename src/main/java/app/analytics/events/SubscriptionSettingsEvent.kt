/*
 * Builds either a home meditation-of-the-week event that carries the meditation name or a fixed
 * settings subscription event.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Declared public, so code outside the module can build it. meditationName goes only into
 * eventProperties and is not passed through lowercaseReplaceSpacesWithDash.
 */
class SubscriptionSettingsEvent : FirebaseInteractionEvent {

    /**
     * Home meditation of the week
     * */
    constructor(meditationName: String) : super(
        eventName = "exampleapp:inicio",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "meditacao-da-semana",
        eventProperties = meditationName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Settings subscription navigation path
     * */
    constructor() : super(
        eventName = "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "configuracoes",
        eventProperties = "assinatura",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
