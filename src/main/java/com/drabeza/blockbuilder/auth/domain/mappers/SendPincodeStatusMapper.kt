/*
 * Converts each pincode-sending status from the Kiwi SDK into the app's own
 * AuthRequestPincodeResponse, one response code per status, so domain code works with its own type
 * rather than the SDK enum. The when has no else branch, so as an expression it must cover every
 * SendPincodeStatus constant, and a constant added to that enum stops compilation here until it is
 * mapped.
 */
package com.drabeza.blockbuilder.auth.domain.mappers

import com.drabeza.blockbuilder.auth.domain.entities.AuthRequestPincodeResponse
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeStatus

fun SendPincodeStatus.toAuthRequestPincodeResponse(): AuthRequestPincodeResponse {
    return when (this) {
        SendPincodeStatus.SUCCESS -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SUCCESS
            )
        }
        // A connection failure is reported as the app's network-unavailable code rather than as a
        // server error; it is the only status here whose target code has a different name from its
        // source.
        SendPincodeStatus.SERVER_ERROR_CONNECTION_FAILURE -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.ERROR_NETWORK_UNAVAILABLE
            )
        }
        SendPincodeStatus.SERVER_ERROR_COULD_NOT_DETECT_CARRIER -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_COULD_NOT_DETECT_CARRIER
            )
        }
        SendPincodeStatus.SERVER_ERROR_INVALID_CONFIGURATION -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_INVALID_CONFIGURATION
            )
        }
        SendPincodeStatus.SERVER_ERROR_SENDING_PINCODE -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_SENDING_PINCODE
            )
        }
        SendPincodeStatus.SERVER_ERROR_PARSING_RESPONSE -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_PARSING_RESPONSE
            )
        }
        SendPincodeStatus.SERVER_ERROR_UNEXPECTED_RESPONSE -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_UNEXPECTED_RESPONSE
            )
        }
        SendPincodeStatus.SERVER_ERROR_UNKNOWN -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.SERVER_ERROR_UNKNOWN
            )
        }
        // SERVER_ERROR_UNKNOWN and UNKNOWN_ERROR stay separate codes rather than being merged into
        // one.
        SendPincodeStatus.UNKNOWN_ERROR -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.UNKNOWN_ERROR
            )
        }
        SendPincodeStatus.ERROR_INVALID_MSISDN -> {
            AuthRequestPincodeResponse(
                AuthRequestPincodeResponse.ResponseCode.ERROR_INVALID_MSISDN
            )
        }
    }
}
