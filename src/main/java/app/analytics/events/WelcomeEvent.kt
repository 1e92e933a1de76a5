/*
 * Builds the intro welcome start event or the wifi-only download setting toggle event, depending
 * on whether a Boolean is passed.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The start event sends an empty eventLabel. For the toggle, isOn true gives eventQuantity "1" and
 * false gives "0".
 */
internal class WelcomeEvent : FirebaseInteractionEvent {

    /**
     * Beginning flow path
     * */
    constructor() : super(
        eventName = "exampleapp:intro:welcome",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "",
        eventProperties = "comecar",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )

    /***
     * Manage download path
     * */
    constructor(isOn : Boolean) : super(
        eventName = "exampleapp:assinantes:configuracoes",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "configuracoes",
        eventProperties = "download-somente-com-wifi",
        eventQuantity = if (isOn) "1" else "0",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
