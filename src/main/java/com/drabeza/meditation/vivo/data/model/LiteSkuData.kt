/*
 * SKU paired with an access type string.
 */
package com.drabeza.meditation.vivo.data.model

data class LiteSkuData(
    val sku: String? = null,
    val accessType: String? = null
) {
    private enum class SkuAccessType(val value: String) {
        LITE("lite"),
        FULL("full")
    }

    /**
     * Exact case-sensitive match on "lite"; null or "full" gives false.
     */
    val isLite: Boolean
        get() = accessType == SkuAccessType.LITE.value
}
