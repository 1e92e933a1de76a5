package com.drabeza.blockbuilder.billing.configuration

import B3.b_2
import com.drabeza.blockbuilder.billing.R

/**
 * The three fields are R.string resource ids, not text: a period label, then the price text for
 * carrier billing and for Google Play. A new period needs all three resources.
 */
internal enum class BillingConfigurationRenewPeriod(
    val renewPeriodText: Int,
    val carrierBillingRenewPeriodPriceText: Int,
    val googlePlayRenewPeriodPriceText: Int
) {
    @b_2("WEEKLY")
    WEEKLY(
        renewPeriodText = R.string.renew_period_weekly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_weekly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_weekly_price
    ),

    @b_2("MONTHLY")
    MONTHLY(
        renewPeriodText = R.string.renew_period_monthly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_monthly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_monthly_price
    ),

    @b_2("SEMESTERLY")
    SEMESTERLY(
        renewPeriodText = R.string.renew_period_semesterly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_semesterly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_semesterly_price
    ),

    @b_2("YEARLY")
    YEARLY(
        renewPeriodText = R.string.renew_period_yearly,
        carrierBillingRenewPeriodPriceText = R.string.carrier_billing_renew_period_yearly_price,
        googlePlayRenewPeriodPriceText = R.string.google_play_renew_period_yearly_price
    )
}
