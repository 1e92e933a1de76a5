/*
 * Msisdn sign-up callbacks; success and failure both receive a SignUpResponse, so a failure
 * arrives in the same type as a success.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface MsisdnPinAuthenticationSignUpListener {

    void onSuccess(SignUpResponse signUpResponse);

    void onError(SignUpResponse signUpResponse);
}
