/*
 * Builds a fixed FirebaseInteractionEvent with no constructor input. It matches
 * LoginFirebasePhoneContinueSuccessEvent in every argument except eventProperties, so that value
 * alone separates failure from success.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class LoginFirebasePhoneContinueErrorEvent : FirebaseInteractionEvent(
    eventName = "vivomeditacao:login:entrar-com-telefone",
    eventCategory = "card",
    eventAction = "click-button",
    eventLabel = "entrar-com-telefone",
    eventProperties = "prosseguir-falha",
    eventQuantity = "",
    eventContextBusiness = "b2c",
    eventContextAppName = "vivo-meditacao"
)
