package com.drabeza.blockbuilder.analytics.firebase.interaction

import com.drabeza.blockbuilder.analytics.adjust.base.FirebaseInteractionEvent

/**
 * Every field is fixed, content is empty and source is set.
 */
class RequestDataDownloadFirebaseInteractionEvent :
    FirebaseInteractionEvent(
        screenName = "vivomeditacao:assinantes:configuracoes:seguranca:obter-copia-dos-dados",
        designPattern = "card",
        action = "click-button",
        source = "obter-copia-dos-dados",
        event = "solicitar-download",
        content = "",
        category = "b2c",
        platform = "vivo-meditacao"
    )
