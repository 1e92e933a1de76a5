/*
 * Declares a single sign-in by phone number, returning a Future of the same SignInResponse used by
 * KiwiAuthenticationManagement.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationPlayPhoneManagement {

    Future<SignInResponse> signInWithPlayPhone(String phoneNumber);
}
