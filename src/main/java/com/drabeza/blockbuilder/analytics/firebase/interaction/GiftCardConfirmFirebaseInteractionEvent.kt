package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Only content varies here. It carries giftCard exactly as passed, with no normalisation.
 */
class GiftCardConfirmFirebaseInteractionEvent(giftCard: String) :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:assinantes:configuracoes:cupom",
        designPattern = "card",
        action = "click-button",
        source = "digitar-cupom",
        event = "confirmar-valido",
        content = giftCard,
        category = "b2c",
        platform = "vivo-meditacao"
    )
