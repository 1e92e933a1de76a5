/*
 * Builds a fixed FirebaseInteractionEvent with no constructor input. It matches
 * LoginFirebasePhoneContinueErrorEvent in every argument except eventProperties, so that value
 * alone separates success from failure.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class LoginFirebasePhoneContinueSuccessEvent : FirebaseInteractionEvent(
    eventName = "vivomeditacao:login:entrar-com-telefone",
    eventCategory = "card",
    eventAction = "click-button",
    eventLabel = "entrar-com-telefone",
    eventProperties = "prosseguir-sucesso",
    eventQuantity = "",
    eventContextBusiness = "b2c",
    eventContextAppName = "vivo-meditacao"
)
