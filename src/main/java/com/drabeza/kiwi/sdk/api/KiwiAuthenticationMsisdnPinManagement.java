/*
 * Declares pincode operations for an msisdn: sending a pincode, validating one, doing both in one
 * call, and reading the last received pincode. Each returns a Future.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.msisdn.SendPincodeResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.ValidatePincodeResponse;
import com.drabeza.kiwi.sdk.util.Carrier;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationMsisdnPinManagement {

    Future<String> retrieveLastReceivedPincode();

    /**
     * Takes the pincode as an Integer, whereas both validatePincode overloads take a String.
     */
    Future<ValidatePincodeResponse> sendAndValidatePincode(Long msisdn, Integer pincode, Carrier carrier);

    Future<SendPincodeResponse> sendPincode(Long msisdn);

    Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode, Carrier carrier);

    Future<SendPincodeResponse> sendPincode(Long msisdn, Carrier carrier);

    Future<ValidatePincodeResponse> validatePincode(Long msisdn, String pincode);
}
