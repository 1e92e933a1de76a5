/*
 * Maps each subscription renewal period to three Android string resource ids: a plain period label
 * and separate price texts for carrier billing and Google Play. The SerializedName annotations tie
 * each constant to the exact JSON token Gson reads, so renaming a constant in Kotlin does not
 * change the input it accepts. Gson gives null for an unknown token, which is why skuRenewPeriod
 * is nullable where it is used.
 */
package com.drabeza.blockbuilder.billing.configuration

import com.google.gson.annotations.SerializedName
import com.drabeza.blockbuilder.billing.R

/**
 * These Int fields hold R.string resource ids, not text, and must be resolved through Resources
 * before display.
 */
enum class BillingConfigurationRenewPeriod(
    val renewPeriodText: Int,
    val carrierBillingRenewPeriodPriceText: Int,
    val googlePlayRenewPeriodPriceText: Int
) {
    @SerializedName("WEEKLY")
    WEEKLY(
        renewPeriodText = R.string.renew_period_weekly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_weekly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_weekly_price
    ),

    @SerializedName("MONTHLY")
    MONTHLY(
        renewPeriodText = R.string.renew_period_monthly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_monthly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_monthly_price
    ),

    @SerializedName("SEMESTERLY")
    SEMESTERLY(
        renewPeriodText = R.string.renew_period_semesterly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_semesterly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_semesterly_price
    ),

    @SerializedName("YEARLY")
    YEARLY(
        renewPeriodText = R.string.renew_period_yearly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_yearly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_yearly_price
    )
}
