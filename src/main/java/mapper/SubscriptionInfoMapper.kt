/*
 * Converts Kiwi SDK subscription enums and the billing module's ActiveSubscriptionInfo into the
 * app's domain subscription model. Each converter is a when with an else branch, so null and any
 * unmatched value become Unknown instead of throwing. toSubscriptionInfo reuses the status and
 * renew-period converters. It picks the payment method by type checks on the billing platform
 * rather than through toPaymentMethod.
 */
package mapper

import com.drabeza.blockbuilder.billing.domain.entities.ActiveSubscriptionInfo
import com.drabeza.blockbuilder.billing.domain.entities.SubscriptionInfoBillingPlatform
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform
import com.drabeza.kiwi.sdk.api.model.SubscriptionRenewPeriod
import com.drabeza.meditation.vivo.domain.model.PaymentMethod
import com.drabeza.meditation.vivo.domain.model.RenewPeriod
import com.drabeza.meditation.vivo.domain.model.SubscriptionInfo
import com.drabeza.meditation.vivo.domain.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus as KiwiSubscriptionStatus

/**
 * Kiwi subscription values to the app's subscription model; what the app has no name for is
 * Unknown.
 */
fun toSubscriptionStatus(status: KiwiSubscriptionStatus?): SubscriptionStatus = when (status) {
    KiwiSubscriptionStatus.ACTIVE -> SubscriptionStatus.Active
    KiwiSubscriptionStatus.TRIAL -> SubscriptionStatus.Trial
    KiwiSubscriptionStatus.EXPIRED -> SubscriptionStatus.Expired
    else -> SubscriptionStatus.Unknown
}

fun toRenewPeriod(renewPeriod: SubscriptionRenewPeriod?): RenewPeriod = when (renewPeriod) {
    SubscriptionRenewPeriod.WEEKLY -> RenewPeriod.Weekly
    SubscriptionRenewPeriod.MONTHLY -> RenewPeriod.Monthly
    // SEMIANNUALLY becomes Semesterly, the one renew period whose name changes.
    SubscriptionRenewPeriod.SEMIANNUALLY -> RenewPeriod.Semesterly
    SubscriptionRenewPeriod.YEARLY -> RenewPeriod.Yearly
    else -> RenewPeriod.Unknown
}

fun toPaymentMethod(platform: SubscriptionPlatform?): PaymentMethod = when (platform) {
    SubscriptionPlatform.GOOGLE -> PaymentMethod.GooglePlay
    // SBS becomes Carrier, and so does the Sbs billing platform in toSubscriptionInfo.
    SubscriptionPlatform.SBS -> PaymentMethod.Carrier
    SubscriptionPlatform.GIFTCARD -> PaymentMethod.GiftCard
    else -> PaymentMethod.Unknown
}

/**
 * A missing id becomes 0L. For example, id = null with status TRIAL gives id 0 and Trial.
 * expiresAt and sku are copied as they are.
 */
fun toSubscriptionInfo(info: ActiveSubscriptionInfo): SubscriptionInfo = SubscriptionInfo(
    id = info.id ?: 0L,
    status = toSubscriptionStatus(info.status),
    expiresAt = info.expiresAt,
    renewPeriod = toRenewPeriod(info.renewPeriod),
    paymentMethod = when (info.platform) {
        is SubscriptionInfoBillingPlatform.GooglePlay -> PaymentMethod.GooglePlay
        is SubscriptionInfoBillingPlatform.Sbs -> PaymentMethod.Carrier
        is SubscriptionInfoBillingPlatform.GiftCard -> PaymentMethod.GiftCard
        else -> PaymentMethod.Unknown
    },
    sku = info.sku
)
