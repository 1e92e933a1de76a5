/*
 * Exposes the SDK's MSISDN pincode operations as RxJava Singles by forwarding each call to the
 * wrapped object and converting its result with the toSingle extension.
 */
package com.drabeza.blockbuilder.rxkiwi

import com.drabeza.blockbuilder.rxkiwi.extensions.toSingle
import com.drabeza.kiwi.sdk.api.KiwiAuthenticationMsisdnPinManagement
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse
import io.reactivex.Single

class RxKiwiAuthenticationMsisdnPinManagement(
        private val kiwiAuthenticationMsisdnPinManagement: KiwiAuthenticationMsisdnPinManagement) {

    /**
     * Takes no arguments; the value comes from the wrapped object, not from any state kept here.
     */
    fun retrieveLastReceivedPincode(): Single<String> {
        return kiwiAuthenticationMsisdnPinManagement.retrieveLastReceivedPincode().toSingle()
    }

    fun sendPincode(msisdn: Long): Single<SendPincodeResponse> {
        return kiwiAuthenticationMsisdnPinManagement.sendPincode(msisdn).toSingle()
    }

}
