/*
 * Builds a fixed FirebaseInteractionEvent that takes no constructor input. Unlike the other
 * interaction events here, both eventLabel and eventQuantity are empty strings, leaving
 * eventProperties to identify the action.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class RequestDataExclusionFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:assinantes:configuracoes:seguranca:excluir-conta-e-apagar-dados",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "",
        eventProperties = "excluir-conta-e-dados",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
