package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * A click on the profile tab's "videos" item, in the form of ProfileDownloadsEvent's my-downloads
 * event.
 */
class ProfileVideoEvent : FirebaseInteractionEvent(
    eventName = "exampleapp:assinantes:meu-perfil",
    eventCategory = "card",
    eventAction = "click-button",
    eventLabel = "meu-perfil",
    eventProperties = "videos",
    eventQuantity = "",
    eventContextBusiness = "b2c",
    eventContextAppName = "example-app"
)
