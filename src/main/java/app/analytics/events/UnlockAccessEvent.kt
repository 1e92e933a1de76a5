/*
 * Builds one of two fixed card click-button events from an eventType flag alone.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The test is != 1, so only eventType 1 gives the reset-statistics settings values. Every other
 * value, such as 0, gives the home free-trial unlock values.
 */
internal class UnlockAccessEvent : FirebaseInteractionEvent {

    /***
     * eventType 1 tracks opening the reset statistics setting, any other value the home free trial unlock
     * */
    constructor(eventType: Int) : super(
        eventName = if (eventType != 1) "exampleapp:inicio"
        else "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType != 1) "desbloquear-acesso"
        else "configuracoes",
        eventProperties = if (eventType != 1) "7-dias-gratis"
        else "redefinir-estatisticas",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

}
