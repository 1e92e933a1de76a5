/*
 * Builds a FirebaseInteractionEvent whose arguments are all literals except eventProperties, which
 * takes the ds string from the caller. This lets one class report different property values under
 * the same event name.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class LoginFirebaseInteractionEvent(ds: String) :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:intro:crie-uma-conta",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "entrar",
        eventProperties = ds,
        eventQuantity = "",
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
