/*
 * Gift card result whose four fields are nullable without defaults.
 */
package com.drabeza.meditation.vivo.data.model

data class GenerateGiftCardResponse(
    val giftCard: String?,
    val message: String?,
    val statusCode: Int?,
    val status: String?
)
