/*
 * Builds a fixed interaction event for the gift-card confirm action. Every argument to
 * FirebaseInteractionEvent is a literal except eventQuantity, which carries the giftCard string
 * the caller passes in.
 */
package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

class GiftCardConfirmFirebaseInteractionEvent(giftCard: String) :
    FirebaseInteractionEvent(
        eventName = "vivomeditacao:assinantes:configuracoes:cupom",
        eventCategory = "card",
        eventAction = "click-button",
        eventLabel = "digitar-cupom",
        eventProperties = "confirmar-valido",
        eventQuantity = giftCard,
        eventContextBusiness = "b2c",
        eventContextAppName = "vivo-meditacao"
    )
