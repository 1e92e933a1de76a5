/*
 * Builds one of two fixed card click-button events from an eventType flag alone.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The condition tests != 1, so only eventType 1 gives the settings logout values. Every other
 * value gives the home favorites values with an empty eventLabel.
 */
class LogoutEvent : FirebaseInteractionEvent {

    /**
     * eventType 1 tracks the settings logout, any other value opening the favorites from home
     * */
    constructor(eventType: Int) : super(
        eventName = if (eventType != 1) "exampleapp:inicio"
        else "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType != 1) ""
        else "configuracoes",
        eventProperties = if (eventType != 1) "meditacoes-favoritas"
        else "logout",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
