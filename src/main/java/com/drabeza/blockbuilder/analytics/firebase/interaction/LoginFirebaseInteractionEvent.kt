package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * The event field is ds as passed. Content is always empty.
 */
class LoginFirebaseInteractionEvent(ds: String) :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:intro:crie-uma-conta",
        designPattern = "card",
        action = "click-button",
        source = "entrar",
        event = ds,
        content = "",
        category = "b2c",
        platform = "vivo-meditacao"
    )
