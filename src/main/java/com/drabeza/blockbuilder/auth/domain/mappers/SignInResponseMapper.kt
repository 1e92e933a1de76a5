/*
 * Flattens an SDK sign-in response into AuthSignInResponse, made of a response code, the account
 * UUID as text, and whether any subscription is active. The UUID and the subscription flag are
 * worked out first and passed unchanged into every branch, so failure results carry them too when
 * the SDK supplied a profile. Unlike the pincode mapper, this one has an else branch that folds
 * every unlisted status into a general error.
 */
package com.drabeza.blockbuilder.auth.domain.mappers

import com.drabeza.blockbuilder.auth.domain.entities.AuthSignInResponse
import com.drabeza.kiwi.sdk.api.model.SubscriptionStatus
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignInResultStatus

fun SignInResponse.toAuthSignInResponse(): AuthSignInResponse {
    // A missing status becomes UNKNOWN_ERROR, which has no branch below and so ends as
    // ERROR_GENERAL.
    val signInResultStatus = signInResultStatus ?: SignInResultStatus.UNKNOWN_ERROR
    // Stays empty when the profile, its account info or the UUID is null.
    var accountUUIDString: String = ""
    val accountUUID = accountProfile?.accountInfo?.accountUUID
    if (accountUUID != null) {
        accountUUIDString = accountUUID.toString()
    }

    var hasActiveSubscription: Boolean = false
    val subscriptionList = accountProfile?.subscriptions
    // One ACTIVE or TRIAL subscription is enough to make the flag true. A null or empty list, or a
    // list with only other statuses, leaves it false.
    subscriptionList?.forEach { subscriptionData ->
        if (subscriptionData.subscriptionStatus == SubscriptionStatus.ACTIVE || subscriptionData.subscriptionStatus == SubscriptionStatus.TRIAL) {
            hasActiveSubscription = true
        }
    }

    return when (signInResultStatus) {
        // A credential that was not validated still maps to SUCCESS.
        SignInResultStatus.SUCCESS,
        SignInResultStatus.SUCCESS_CREDENTIAL_NOT_VALIDATED -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.SUCCESS,
                accountUUIDString,
                hasActiveSubscription
            )
        }
        SignInResultStatus.SERVER_ERROR_CONNECTION_FAILURE -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE,
                accountUUIDString,
                hasActiveSubscription
            )
        }

        SignInResultStatus.ERROR_CREDENTIAL_DOES_NOT_EXIST -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.ACCOUNT_DOES_NOT_EXIST,
                accountUUIDString,
                hasActiveSubscription
            )
        }
        SignInResultStatus.SERVER_ERROR_INVALID_CREDENTIAL -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.INVALID_PIN_CODE,
                accountUUIDString,
                hasActiveSubscription
            )
        }
        SignInResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.TIMEOUT,
                accountUUIDString,
                hasActiveSubscription
            )
        }
        else -> {
            AuthSignInResponse(
                AuthSignInResponse.ResponseCode.ERROR_GENERAL,
                accountUUIDString,
                hasActiveSubscription
            )
        }

    }
}
