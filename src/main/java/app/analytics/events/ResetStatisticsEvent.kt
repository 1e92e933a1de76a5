/*
 * Builds a home special event or a reset-statistics confirmation event, chosen by passing a String
 * or a Boolean.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The String parameter named eventName is sent as eventProperties, while the eventName given to
 * super is the fixed home name. isDone true gives eventQuantity "ok" and false gives "cancelar";
 * eventProperties stays "ok" either way.
 */
internal class ResetStatisticsEvent : FirebaseInteractionEvent {

    /**
     * Home special event
     * */
    constructor(eventName: String) : super(
        eventName = "exampleapp:inicio",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "especial",
        eventProperties = eventName,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /**
     * Confirm reset statistics
     * */
    constructor(isDone: Boolean) : super(
        eventName = "exampleapp:assinantes:configuracoes:redefinir-estatisticas",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "redefinir",
        eventProperties = "ok",
        eventQuantity = if (isDone) "ok" else "cancelar",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
