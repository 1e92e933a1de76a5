/*
 * Request body pairing a gift card SKU with an expiresAt Long.
 */
package com.drabeza.meditation.vivo.data.model

data class GenerateGiftCardRequestBody(
    val sku: String,
    val expiresAt: Long
)
