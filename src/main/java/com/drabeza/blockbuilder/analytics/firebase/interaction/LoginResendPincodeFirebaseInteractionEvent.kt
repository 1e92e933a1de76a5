/*
 * Builds a fixed FirebaseInteractionEvent with no constructor input and an empty eventQuantity. It
 * shares every argument with LoginConfirmPincodeFirebaseInteractionEvent except eventProperties,
 * which alone tells the two apart.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class LoginResendPincodeFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:login:telefone:envio-sms",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "entrar-com-telefone",
        eventProperties = "reenviar-codigo",
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
