/*
 * Builds one of two fixed card click-button events from an eventType flag, with no other data from
 * the caller.
 */
package app.analytics.events

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Only eventType 1 gives the profile reminder-time values. Any other value, such as 0 or 2, gives
 * the values for deleting all downloads.
 */
internal class DownloadsDeleteEvent : FirebaseInteractionEvent {

    /***
     * eventType 1 tracks the profile reminder time, any other value deleting all downloads
     * */
    constructor(eventType: Int) : super(
        eventName = if (eventType == 1) "exampleapp:assinantes:meu-perfil"
        else "exampleapp:assinantes:configuracoes:meu-perfil:meus-downloads",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = if (eventType == 1) "meu-perfil"
        else "deletar",
        eventProperties = if (eventType == 1) "horario-lembrete"
        else "apagar-todas",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "example-app"
    )
}
