package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Same screen as the confirm-pincode event; only event differs.
 */
class LoginResendPincodeFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:login:telefone:envio-sms",
        designPattern = "card",
        action = "click-button",
        source = "entrar-com-telefone",
        event = "reenviar-codigo",
        content = "",
        category = "b2c",
        platform = "vivo-meditacao"
    )
