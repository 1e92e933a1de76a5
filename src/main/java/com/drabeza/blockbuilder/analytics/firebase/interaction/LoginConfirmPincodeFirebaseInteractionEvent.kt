/*
 * Builds a fixed FirebaseInteractionEvent with no constructor input and an empty eventQuantity. It
 * shares every argument with LoginResendPincodeFirebaseInteractionEvent except eventProperties,
 * which alone tells the two apart.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class LoginConfirmPincodeFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:login:telefone:envio-sms",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "entrar-com-telefone",
        eventProperties = "confirmar-sucesso",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
