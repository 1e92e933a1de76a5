/*
 * Declares the SBT account calls: sign-in and sign-up by email or Facebook, forgotten password,
 * email verification, and profile read and update. Every method returns a Future of its own
 * response type. Sign-up and profile update take request objects instead of separate fields.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationSbtManagement {

    Future<SbtForgotPasswordResponse> forgotPassword(String email);

    Future<SbtGetProfileResponse> getProfile();

    Future<SbtSignInResponse> signIn(String email, String password);

    /**
     * The Facebook variants take the token together with the Facebook id and email;
     * signUpWithFacebook also takes a name and a profile image URL.
     */
    Future<SbtSignInResponse> signInWithFacebook(String facebookToken, String facebookId, String email);

    Future<SbtSignUpResponse> signUp(SbtSignUpRequest request);

    Future<SbtSignUpResponse> signUpWithFacebook(String facebookToken, String facebookId, String name, String email, String profileImageUrl);

    Future<SbtUpdateProfileResponse> updateProfile(SbtUpdateProfileRequest request);

    Future<SbtVerifyEmailResponse> verifyEmail(String userEmail);
}
