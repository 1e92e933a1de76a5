package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Shares screen and source with the error event; only event differs.
 */
class LoginFirebasePhoneContinueSuccessEvent : FirebaseInteractionEvent(
    screenName = "vivomeditacao:login:entrar-com-telefone",
    designPattern = "card",
    action = "click-button",
    source = "entrar-com-telefone",
    event = "prosseguir-sucesso",
    content = "",
    category = "b2c",
    platform = "vivo-meditacao"
)
