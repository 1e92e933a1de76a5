/*
 * Response holding one optional plan SKU, null unless supplied.
 */
package com.drabeza.meditation.vivo.data.model

data class FetchUserPlanResponse(
    val sku: String? = null
)
