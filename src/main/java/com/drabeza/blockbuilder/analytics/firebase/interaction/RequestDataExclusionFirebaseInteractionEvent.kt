package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Unlike the data-download event, source is an empty string here.
 */
class RequestDataExclusionFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:assinantes:configuracoes:seguranca:excluir-conta-e-apagar-dados",
        designPattern = "card",
        action = "click-button",
        source = "",
        event = "excluir-conta-e-dados",
        content = "",
        category = "b2c",
        platform = "vivo-meditacao"
    )
