/*
 * Builds a fixed FirebaseInteractionEvent that takes no constructor input, so every instance
 * carries the same values. Its eventQuantity is empty, and eventProperties marks the download
 * request.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class RequestDataDownloadFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:assinantes:configuracoes:seguranca:obter-copia-dos-dados",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "obter-copia-dos-dados",
        eventProperties = "solicitar-download",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
