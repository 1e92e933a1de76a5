/*
 * Builds one of two fixed card click-button events from an eventType flag alone.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The test is != 1, so only eventType 1 gives the security settings values. Every other value
 * gives the home unguided meditation values with an empty eventLabel.
 */
internal class SecuritySettingsEvent : FirebaseInteractionEvent {

    /**
     * eventType 1 tracks the security settings navigation, any other value the home unguided meditation
     * */
    constructor(eventType: Int) : super(
        eventName = if (eventType != 1) "exampleapp:inicio"
        else "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType != 1) ""
        else "configuracoes",
        eventProperties = if (eventType != 1) "meditacao-nao-guiada"
        else "seguranca",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
