/*
 * Converts billing-layer subscription results and SDK subscription models into domain responses. A
 * BillingSubscriptionActiveResponse becomes either a yes/no/error answer or a
 * BillingFetchActiveSubscriptionInfoResponse. That response is then mapped, together with the
 * logged user's credential info from AuthModule, into a single-subscription or all-subscriptions
 * response. Private helpers turn each SDK Subscription or UnregisteredSubscription into an info
 * object, converting epoch-second timestamps to Date and mapping the platform enum. The two
 * AuthModule-based mappers call blockingGet, so they block the calling thread until the credential
 * info arrives.
 */
package com.drabeza.blockbuilder.billing.domain.mappers

import com.drabeza.blockbuilder.auth.AuthModule
import com.drabeza.blockbuilder.billing.domain.entities.ActiveSubscriptionInfo
import com.drabeza.blockbuilder.billing.domain.entities.ActiveUnregisteredSubscriptionInfo
import com.drabeza.blockbuilder.billing.domain.entities.BillingFetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.FetchAllActiveSubscriptionInfoResponse
import com.drabeza.blockbuilder.billing.domain.entities.IsAnySubscriptionActiveResponse
import com.drabeza.blockbuilder.billing.domain.entities.SubscriptionInfoBillingPlatform
import com.drabeza.kiwi.sdk.api.model.Subscription
import com.drabeza.kiwi.sdk.api.model.SubscriptionPlatform
import com.drabeza.kiwi.sdk.api.model.UnregisteredSubscription
import java.util.Date

/**
 * Key read from a Subscription's extraData; its value is parsed as a Long and used only by the Sbs
 * platform case.
 */
private const val EXTRA_PHONE = "phone"

/**
 * Seconds-to-milliseconds factor; callers convert each timestamp to Long before multiplying so the
 * product cannot overflow Int, e.g. 1600000000 s becomes 1600000000000 ms.
 */
const val UNIX_TIMESTAMP_TO_MILLISECONDS_MULTIPLIER = 1000

/**
 * An unregistered subscription still counts as active: it maps to Yes(true), while a registered
 * one maps to Yes() with its default argument.
 */
fun BillingSubscriptionActiveResponse.toIsAnySubscriptionActiveResponse(): IsAnySubscriptionActiveResponse = when (this) {
	is BillingSubscriptionActiveResponse.ActiveSubscriptionFound -> IsAnySubscriptionActiveResponse.Yes()
	is BillingSubscriptionActiveResponse.ActiveUnregisteredSubscriptionFound -> IsAnySubscriptionActiveResponse.Yes(true)
	is BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound -> IsAnySubscriptionActiveResponse.No()
	is BillingSubscriptionActiveResponse.ErrorCheckingSubscriptionStatus -> IsAnySubscriptionActiveResponse.ErrorCheckingIsAnySubscriptionActive()
}

/**
 * Found cases carry their subscription data over unchanged; not-found and error cases carry no
 * data.
 */
fun BillingSubscriptionActiveResponse.toBillingFetchActiveSubscriptionInfoResponse(): BillingFetchActiveSubscriptionInfoResponse = when (this) {
	is BillingSubscriptionActiveResponse.ActiveSubscriptionFound -> BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound(subscription)
	is BillingSubscriptionActiveResponse.ActiveUnregisteredSubscriptionFound -> BillingFetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound(unregisteredSubscription)
	is BillingSubscriptionActiveResponse.ActiveSubscriptionNotFound -> BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound()
	is BillingSubscriptionActiveResponse.ErrorCheckingSubscriptionStatus -> BillingFetchActiveSubscriptionInfoResponse.ErrorGettingActiveSubscriptionInfo()
}

/**
 * Only the two found cases fetch credential info, so not-found and error results never call
 * AuthModule. Found cases read getSubscription() or getUnregisteredSubscription() rather than the
 * lists that the all-subscriptions mapper walks.
 */
fun BillingFetchActiveSubscriptionInfoResponse.toFetchActiveSubscriptionInfoResponse(authModule: AuthModule): FetchActiveSubscriptionInfoResponse = when (this) {
	is BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound ->
		FetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound(
			authModule.fetchLoggedUserAuthCredentialInfo().blockingGet(),
			getSubscription().toActiveSubscriptionInfo()
		)
	is BillingFetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound ->
		FetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound(
			authModule.fetchLoggedUserAuthCredentialInfo().blockingGet(),
			getUnregisteredSubscription().toActiveUnregisteredSubscriptionInfo()
		)
	is BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound -> {
		FetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound()
	}
	is BillingFetchActiveSubscriptionInfoResponse.ErrorGettingActiveSubscriptionInfo -> {
		FetchActiveSubscriptionInfoResponse.ErrorCheckingActiveSubscription()
	}
}

fun BillingFetchActiveSubscriptionInfoResponse.toFetchAllActiveSubscriptionInfoResponse(authModule: AuthModule): FetchAllActiveSubscriptionInfoResponse {
	// Fetched before branching, so this blocks on AuthModule even for not-found and error results;
	// every mapped entry shares this one credential object.
	val authCredentialInfo = authModule.fetchLoggedUserAuthCredentialInfo().blockingGet()
	return when (this) {
		is BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionFound -> {
			// An empty list still yields ActiveSubscriptionsFound, just with no entries.
			val activeSubscriptions = subscriptions.map {
				FetchAllActiveSubscriptionInfoResponse.ActiveSubscription(authCredentialInfo, it.toActiveSubscriptionInfo())
			}
			FetchAllActiveSubscriptionInfoResponse.ActiveSubscriptionsFound(activeSubscriptions)
		}
		is BillingFetchActiveSubscriptionInfoResponse.ActiveUnregisteredSubscriptionFound -> {
			val unregisteredSubscriptions = this.unregisteredSubscriptions.map {
				FetchAllActiveSubscriptionInfoResponse.UnregisteredActiveSubscription(authCredentialInfo, it.toActiveUnregisteredSubscriptionInfo())
			}
			FetchAllActiveSubscriptionInfoResponse.UnregisteredActiveSubscriptionsFound(unregisteredSubscriptions)
		}
		is BillingFetchActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound -> FetchAllActiveSubscriptionInfoResponse.ActiveSubscriptionNotFound
		is BillingFetchActiveSubscriptionInfoResponse.ErrorGettingActiveSubscriptionInfo -> FetchAllActiveSubscriptionInfoResponse.ErrorCheckingActiveSubscription
	}
}

/**
 * No extraData is read for unregistered subscriptions, so an Sbs platform here always gets a null
 * msisdn.
 */
private fun UnregisteredSubscription.toActiveUnregisteredSubscriptionInfo(): ActiveUnregisteredSubscriptionInfo = ActiveUnregisteredSubscriptionInfo(
	sku,
	subscriptionPlatform.toSubscriptionInfoBillingPlatform(null)
)

private fun Subscription.toActiveSubscriptionInfo(): ActiveSubscriptionInfo {
	// A null extraData or a missing key gives null. A present value that is not a decimal integer
	// makes toLong throw NumberFormatException, which propagates out of the public mappers.
	val phoneNumber = extraData?.get(EXTRA_PHONE)?.toLong()

	// Arguments are positional and must match ActiveSubscriptionInfo's constructor order. A null
	// sku or currencyCode becomes an empty string. A null timestamp stays null rather than
	// becoming the epoch; otherwise, for example, activatedAt 1600000000 becomes
	// Date(1600000000000).
	return ActiveSubscriptionInfo(
		this.price,
		this.activatedAt?.let { Date(it.toLong() * UNIX_TIMESTAMP_TO_MILLISECONDS_MULTIPLIER) },
		this.lastRenewAt?.let { Date(it.toLong() * UNIX_TIMESTAMP_TO_MILLISECONDS_MULTIPLIER) },
		this.sku ?: "",
		this.currencyCode ?: "",
		this.subscriptionPlatform.toSubscriptionInfoBillingPlatform(phoneNumber),
		this.subscriptionStatus,
		this.renewPeriod,
		this.expiresAt?.let { Date(it.toLong() * UNIX_TIMESTAMP_TO_MILLISECONDS_MULTIPLIER) },
		this.id
	)
}

/**
 * Only the Sbs case uses msisdn. The else branch covers any other enum constant by keeping its
 * name, e.g. a constant named X becomes Other("X").
 */
private fun SubscriptionPlatform.toSubscriptionInfoBillingPlatform(msisdn: Long?): SubscriptionInfoBillingPlatform = when (this) {
	SubscriptionPlatform.GOOGLE -> SubscriptionInfoBillingPlatform.GooglePlay()
	SubscriptionPlatform.SBS -> SubscriptionInfoBillingPlatform.Sbs(msisdn)
	SubscriptionPlatform.GIFTCARD -> SubscriptionInfoBillingPlatform.GiftCard()
	SubscriptionPlatform.APPLE -> SubscriptionInfoBillingPlatform.AppStore()
	SubscriptionPlatform.UNKNOWN -> SubscriptionInfoBillingPlatform.Unknown()
	else -> SubscriptionInfoBillingPlatform.Other(this.name)
}
