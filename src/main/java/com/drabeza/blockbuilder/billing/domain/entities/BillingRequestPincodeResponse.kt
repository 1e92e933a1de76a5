/*
 * Wraps a pincode request result in a sealed code. Success carries the chosen SKU, and each other
 * subclass names a failure with no data.
 */
package com.drabeza.blockbuilder.billing.domain.entities

import com.drabeza.blockbuilder.billing.configuration.BillingConfigurationSku

data class BillingRequestPincodeResponse(val responseCode: ResponseCode) {

    sealed class ResponseCode {

        class Success(val selectedSku: BillingConfigurationSku) : ResponseCode()

        /**
         * Error codes have no fields and use identity equality, so check them by type with is.
         */
        class ErrorCarrierNotFound : ResponseCode()

        class ErrorNetworkUnavailable : ResponseCode()

        class ErrorVerifyingCarrier : ResponseCode()

        class ErrorUnsupportedCarrier : ResponseCode()

        class ErrorNoSkuForSelectedCarrier : ResponseCode()

        class ErrorNoApplicationConfigFound : ResponseCode()

        class ErrorGeneral : ResponseCode()
    }
}
