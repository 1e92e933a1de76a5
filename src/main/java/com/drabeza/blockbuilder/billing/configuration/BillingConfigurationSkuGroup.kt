/*
 * Groups SKUs under one renewal period along with two colour strings, and @Parcelize generates its
 * Parcelable implementation.
 */
package com.drabeza.blockbuilder.billing.configuration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BillingConfigurationSkuGroup(

    val skuRenewPeriod: BillingConfigurationRenewPeriod?,

    val skuGroupColor: String?,

    val skuGroupTextColor: String?,

    val skus: List<BillingConfigurationSku>?
) : Parcelable
