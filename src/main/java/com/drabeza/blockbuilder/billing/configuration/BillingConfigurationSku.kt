/*
 * Holds one SKU entry with its carrier id and a price kept as a String; every field is nullable.
 */
package com.drabeza.blockbuilder.billing.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BillingConfigurationSku(

    val sku: String?,

    val carrierId: Long?,

    val price: String?
) : Parcelable
