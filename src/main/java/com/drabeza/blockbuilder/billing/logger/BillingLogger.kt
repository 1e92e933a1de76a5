/*
 * Builds billing diagnostic messages for Google Play, gift card and SBS subscription outcomes and
 * sends each one to every registered adapter under one tag. Each public method writes its own name
 * into the message, adds the result or error details it received, and appends the local user's
 * identifiers read from the SDK. All of them go through logMessage, which drops everything when
 * disabled and otherwise picks the adapter overload by whether a throwable is present.
 */
package com.drabeza.blockbuilder.billing.logger

import com.drabeza.blockbuilder.billing.domain.entities.BillingSubscribeResponse
import com.drabeza.blockbuilder.core.injection.provideKiwiSdk
import com.drabeza.kiwi.sdk.android.provider.purchase.giftcard.api.model.GiftCardCreateSubscriptionResponse
import com.drabeza.kiwi.sdk.api.model.account.LinkSubscriptionWithAccountResponse
import com.drabeza.kiwi.sdk.provider.purchase.sbs.api.model.SubscribeResponse

/**
 * Adapters are called in list order; with an empty list, a log call only builds its message.
 */
class BillingLogger(private val adapters: List<Adapter>) {

    /**
     * Output target; the three-argument overload is used only when a non-null throwable comes with
     * the message.
     */
    interface Adapter {
        fun log(tag: String, message: String)
        fun log(tag: String, message: String, throwable: Throwable)
    }

    companion object {
        /**
         * Sole tag passed to every adapter call, so all billing entries can be filtered together.
         */
        const val TAG = "BBBilling"
    }

    /**
     * Gate checked by logMessage; when false, adapters receive nothing.
     */
    private var isEnabled = true

    /**
     * Queries the SDK for local user information on every call and formats the install, user,
     * Android and advertising ids as a suffix that starts with a comma. Callers build it into
     * their argument, so it runs before logMessage checks isEnabled.
     */
    private fun defaultLogParameters(): String {
        val userInfo = provideKiwiSdk().user().retrieveLocalInformation().get()
        return ", appInstallId = ${userInfo.appInstallId}, userId = ${userInfo.userId}, androidId = " +
                "${userInfo.androidId},advertisingId = ${userInfo.advertisingId}"
    }

    /**
     * The default null exception sends the message through the two-argument adapter overload.
     */
    private fun logMessage(message: String, exception: Throwable? = null) {
        if (!isEnabled) return
        // forEach returns Unit, which is non-null, so the run branch executes only when exception
        // is null; a message with an IOException reaches each adapter once, with the throwable.
        exception?.let {
            adapters.forEach { adapter -> adapter.log(TAG, message, it) }
        } ?: run {
            adapters.forEach { adapter -> adapter.log(TAG, message) }
        }
    }

    fun logGooglePlaySubscriptionOnSuccessNullSubscriptionId() {
        logMessage("[logGooglePlaySubscriptionOnSuccessNullSubscriptionId()] googlePlay null subscription id" + defaultLogParameters())
    }

    fun logGooglePlaySubscriptionItemAlreadyOwned() {
        logMessage("[logGooglePlaySubscriptionItemAlreadyOwned()] googlePlay subscription error" + defaultLogParameters())
    }

    fun logGooglePlaySubscriptionUserCanceled() {
        logMessage("[logGooglePlaySubscriptionUserCanceled()] googlePlay subscription error" + defaultLogParameters())
    }

    fun logGooglePlaySubscriptionOnError() {
        logMessage("[logGooglePlaySubscriptionOnError()] googlePlay subscription error" + defaultLogParameters())
    }

    /**
     * A null throwable still logs: message, class name and toString are rendered as null, and
     * adapters get the two-argument call.
     */
    fun logGooglePlaySubscriptionOnSuccessErrorOnLink(throwable: Throwable?) {
        logMessage("[logGooglePlaySubscriptionOnSuccessErrorOnLink()] googlePlay subscription error on linking " +
                "subscription, errorMessage = ${throwable?.message}, errorClassName = ${throwable?.javaClass?.simpleName}, " +
                "errorToString = $throwable${defaultLogParameters()}", throwable)
    }

    /**
     * Unlike the gift card variant, the response is non-null here and its status is read directly.
     */
    fun logGooglePlaySubscriptionOnSuccessLinkResponse(linkResponse: LinkSubscriptionWithAccountResponse) {
        logMessage("[logGooglePlaySubscriptionOnSuccessLinkResponse()] googlePlay subscription success link response, " +
                "linkResponseStatus = ${linkResponse.linkSubscriptionWithAccountResultStatus}, " +
                "linkResponseStatusName = ${linkResponse.linkSubscriptionWithAccountResultStatus.name}, " +
                "linkResponse = $linkResponse" +
                defaultLogParameters())
    }


    /**
     * The gift card code is written into the message as given.
     */
    fun logGiftCardSubscriptionOnError(throwable: Throwable?, giftCard: String) {
        logMessage("[logGiftCardSubscriptionOnError()] giftCard subscription error, giftCard = $giftCard, " +
                "errorMessage = ${throwable?.message}, errorClassName = ${throwable?.javaClass?.simpleName}, " +
                "errorToString = $throwable" +
                "${defaultLogParameters()}", throwable)
    }

    /**
     * Every response field is read through safe calls, so a null response logs null for its status
     * and message instead of failing.
     */
    fun logGiftCardSubscriptionOnSuccess(responseFromKiwi: GiftCardCreateSubscriptionResponse?, giftCard: String) {
        logMessage("[logGiftCardSubscriptionOnSuccess()] giftCard subscription success, giftCard = $giftCard" +
                "responseFromKiwi = $responseFromKiwi, responseFromKiwiStatus = " +
                "${responseFromKiwi?.subscription?.subscriptionStatus}, responseFromKiwiMessage = " +
                "${responseFromKiwi?.message}" +
                defaultLogParameters())
    }

    fun logGiftCardSubscriptionOnSuccessErrorOnLink(throwable: Throwable?) {
        logMessage("[logGiftCardSubscriptionOnSuccessErrorOnLink()] giftCard subscription error on linking subscription, " +
                "errorMessage = ${throwable?.message}, errorClassName = ${throwable?.javaClass?.simpleName}, " +
                "errorToString = $throwable" +
                "${defaultLogParameters()}", throwable)
    }

    fun logGiftCardSubscriptionOnSuccessLinkResponse(linkResponse: LinkSubscriptionWithAccountResponse?) {
        logMessage("[logGiftCardSubscriptionOnSuccessLinkResponse()] giftCard subscription success link response, " +
                "linkResponseStatus = ${linkResponse?.linkSubscriptionWithAccountResultStatus}, " +
                "linkResponseStatusName = ${linkResponse?.linkSubscriptionWithAccountResultStatus?.name}, " +
                "linkResponse = $linkResponse" +
                defaultLogParameters())
    }

    /**
     * Both responses must be non-null; the SDK response's status is read from its subscription
     * without safe calls.
     */
    fun logSbsSubscriptionOnSuccess(responseFromKiwi: SubscribeResponse, responseFromBlockBuilder: BillingSubscribeResponse) {
        logMessage("[logSbsSubscriptionOnSuccess()] sbs subscription success, responseFromKiwi = $responseFromKiwi, " +
                "responseFromKiwiStatus = ${responseFromKiwi.subscription.subscriptionStatus}, responseFromKiwiMessage = " +
                "${responseFromKiwi.message}, responseFromBlockBuilder = $responseFromBlockBuilder, " +
                "responseFromBlockBuilderClassSimpleName = ${responseFromBlockBuilder.javaClass.simpleName}" +
                "${defaultLogParameters()}")
    }

    fun logSbsSubscriptionOnSuccessErrorOnLink(throwable: Throwable?) {
        logMessage("[logSbsSubscriptionOnSuccessErrorOnLink()] sbs subscription error on linking subscription, " +
                "errorMessage = ${throwable?.message}, errorClassName = ${throwable?.javaClass?.simpleName}, " +
                "errorToString = $throwable" +
                "${defaultLogParameters()}", throwable)
    }

    fun logSbsSubscriptionOnSuccessLinkResponse(linkResponse: LinkSubscriptionWithAccountResponse) {
        logMessage("[logSbsSubscriptionOnSuccessLinkResponse()] sbs subscription success link response, " +
                "linkResponseStatus = ${linkResponse.linkSubscriptionWithAccountResultStatus}, " +
                "linkResponseStatusName = ${linkResponse.linkSubscriptionWithAccountResultStatus.name}, " +
                "linkResponse = $linkResponse" +
                defaultLogParameters())
    }
}
