/*
 * Matches a deep link JSON's linkType field against each constant's value; null params or a
 * missing field never match.
 */
package com.drabeza.meditation.vivo.domain.model

import org.json.JSONObject

enum class DeepLinkParamsV2(private val linkTypeValue: String) {
    DEEP_LINK_V2_GIFT_CARD("giftCard");

    fun isTypeOf(params: JSONObject?) = params?.optString(LINK_TYPE_PARAMETER, "") == linkTypeValue

    companion object {
        private const val LINK_TYPE_PARAMETER = "linkType"
    }
}
