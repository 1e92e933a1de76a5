package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * A click on the profile tab's "editar-perfil" item, in the form of ProfileDownloadsEvent's my-downloads
 * event.
 */
class ProfileEditEvent : FirebaseInteractionEvent(
    eventName = "exampleapp:assinantes:meu-perfil",
    eventCategory = "card",
    eventAction = "click-button",
    eventLabel = "meu-perfil",
    eventProperties = "editar-perfil",
    eventQuantity = "",
    eventContextBusiness = "b2c",
    eventContextAppName = "example-app"
)
