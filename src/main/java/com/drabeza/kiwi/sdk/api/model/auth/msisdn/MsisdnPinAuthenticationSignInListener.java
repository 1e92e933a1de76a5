/*
 * Msisdn sign-in callbacks; success and failure both receive a SignInResponse, so a failure
 * arrives in the same type as a success.
 */
package com.drabeza.kiwi.sdk.api.model.auth.msisdn;

import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface MsisdnPinAuthenticationSignInListener {

    void onSuccess(SignInResponse signInResponse);

    void onError(SignInResponse signInResponse);
}
