package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The profile tab's notifications switch was turned on or off.
 */
class NotificationsToggleEvent(enabled: Boolean) : FirebaseInteractionEvent(
    eventName = "exampleapp:assinantes:meu-perfil",
    eventCategory = "card",
    eventAction = "toggle",
    eventLabel = "meu-perfil",
    eventProperties = if (enabled) "notificacoes-ativadas" else "notificacoes-desativadas",
    eventQuantity = "",
    eventContextBusiness = "b2c",
    eventContextAppName = "example-app"
)
