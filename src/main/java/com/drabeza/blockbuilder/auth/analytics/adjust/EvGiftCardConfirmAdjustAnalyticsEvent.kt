package com.drabeza.blockbuilder.auth.analytics.adjust

import com.drabeza.blockbuilder.auth.analytics.adjust.base.IdentifiedAdjustAnalyticsEvent

class EvGiftCardConfirmAdjustAnalyticsEvent(giftCard: String) :
    IdentifiedAdjustAnalyticsEvent() {

    override var name: String = "s4tbnq"
    /**
     * The gift card code goes out under the "cupom" key; track() adds account keys to these
     * map.
     */
    override var params: Map<String, String> = mutableMapOf("cupom" to giftCard)
}
