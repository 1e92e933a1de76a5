/*
 * Maps an SDK sign-up status to the app's AuthSignUpResponse code. It renames a connection failure
 * to network-unavailable, an existing credential to account-already-exists and an invalid
 * credential to invalid pincode.
 */
package com.drabeza.blockbuilder.auth.domain.mappers

import com.drabeza.blockbuilder.auth.domain.entities.AuthSignUpResponse
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResultStatus

fun SignUpResultStatus.toAuthSignUpResponse(): AuthSignUpResponse {
    return when (this) {
        SignUpResultStatus.SUCCESS -> {
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.SUCCESS
            )
        }
        SignUpResultStatus.SERVER_ERROR_CONNECTION_FAILURE -> {
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE
            )
        }
        SignUpResultStatus.SERVER_ERROR_CREDENTIAL_ALREADY_EXISTS -> {
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.ACCOUNT_ALREADY_EXIST
            )
        }
        SignUpResultStatus.SERVER_ERROR_INVALID_CREDENTIAL -> {
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.INVALID_PINCODE
            )
        }
        SignUpResultStatus.ERROR_TIMEOUT_WAITING_CREDENTIAL_CONFIRMATION -> {
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.TIMEOUT
            )
        }
        else -> {
            // Every status not listed above falls into ERROR_GENERAL, so this when still compiles
            // if the enum gains constants.
            AuthSignUpResponse(
                AuthSignUpResponse.ResponseCode.ERROR_GENERAL
            )
        }
    }
}
