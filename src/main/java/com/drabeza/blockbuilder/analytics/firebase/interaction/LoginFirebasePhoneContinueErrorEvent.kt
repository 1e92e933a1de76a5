package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Shares screen and source with the success event; only event differs.
 */
class LoginFirebasePhoneContinueErrorEvent : FirebaseInteractionEvent(
    screenName = "vivomeditacao:login:entrar-com-telefone",
    designPattern = "card",
    action = "click-button",
    source = "entrar-com-telefone",
    event = "prosseguir-falha",
    content = "",
    category = "b2c",
    platform = "vivo-meditacao"
)
