/*
 * Token sign-in callbacks; success gets a response object, and failure gets only a status value.
 */
package com.drabeza.kiwi.sdk.api.model.auth;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface SignInWithTokenCallback {

    void onSuccess(SignInWithTokenResponse response);

    void onError(SignInWithTokenResultStatus status);
}
