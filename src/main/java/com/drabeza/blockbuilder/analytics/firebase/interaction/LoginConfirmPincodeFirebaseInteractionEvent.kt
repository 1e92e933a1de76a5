package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Every field is fixed, and content is always empty.
 */
class LoginConfirmPincodeFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:login:telefone:envio-sms",
        designPattern = "card",
        action = "click-button",
        source = "entrar-com-telefone",
        event = "confirmar-sucesso",
        content = "",
        category = "b2c",
        platform = "vivo-meditacao"
    )
