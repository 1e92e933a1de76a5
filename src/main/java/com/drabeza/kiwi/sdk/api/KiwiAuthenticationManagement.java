/*
 * Declares the account sign-in surface: credential existence checks, sign-in and sign-up by email,
 * Facebook, magic token, UOL token or msisdn, account linking, logout, and token refresh and
 * retrieval. It also has accessors for the PlayPhone, SBT, TIM and UOL sub-interfaces. Most calls
 * return a Future of a status or response. The auth-token and msisdn calls return void and report
 * through a callback or listener instead. The trailing overloads add a Carrier or a
 * requiresVerification flag to earlier signatures.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.CheckCredentialExistsStatus;
import com.drabeza.kiwi.sdk.api.model.auth.LinkAccountCredentialResponse;
import com.drabeza.kiwi.sdk.api.model.auth.LogoutResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.RefreshTokenResultStatus;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.SignInWithTokenCallback;
import com.drabeza.kiwi.sdk.api.model.auth.SignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.magictoken.MagicTokenSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignInListener;
import com.drabeza.kiwi.sdk.api.model.auth.msisdn.MsisdnPinAuthenticationSignUpListener;
import com.drabeza.kiwi.sdk.util.Carrier;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationManagement {

    Future<CheckCredentialExistsStatus> checkEmailExists(String email);

    Future<CheckCredentialExistsStatus> checkFacebookIdExists(String fbId);

    /**
     * The msisdn is passed as a Long here and in every msisdn sign-in and sign-up below, while the
     * pincode overloads take the pincode as a String.
     */
    Future<CheckCredentialExistsStatus> checkMsisdnExists(Long l);

    Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password);

    Future<LogoutResultStatus> logout();

    /**
     * Each of playPhone, sbt, tim and uol returns a separate interface instead of adding methods
     * here, so their calls are reached through that accessor.
     */
    KiwiAuthenticationPlayPhoneManagement playPhone();

    Future<RefreshTokenResultStatus> refreshToken();

    Future<String> retrieveAuthenticationToken();

    KiwiAuthenticationSbtManagement sbt();

    /**
     * Returns nothing; success arrives as a SignInWithTokenResponse and failure as a
     * SignInWithTokenResultStatus on the callback.
     */
    void signInWithAuthToken(String token, SignInWithTokenCallback callback);

    Future<SignInResponse> signInWithEmailAndPassword(String email, String password);

    /**
     * Has the same parameters and return type as signInWithEmailAndPassword.
     */
    Future<SignInResponse> signInWithEmailAndPasswordSkipValidation(String email, String password);

    Future<SignInResponse> signInWithFacebookToken(String token);

    Future<MagicTokenSignInResponse> signInWithMagicToken(String magicToken);

    /**
     * The outcome goes to the listener's onSuccess or onError, both of which take a
     * SignInResponse, so the caller gets no Future here.
     */
    void signInWithMsisdn(Long msisdn, Integer limitOfAttempts, MsisdnPinAuthenticationSignInListener listener);

    void signInWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignInListener listener);

    Future<SignInResponse> signInWithUolToken(String token);

    Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password);

    Future<SignUpResponse> signUpWithFacebookToken(String token);

    void signUpWithMsisdn(Long msisdn, Integer limitOfAttempts, MsisdnPinAuthenticationSignUpListener listener);

    void signUpWithMsisdnAndPincode(Long msisdn, String pincode, MsisdnPinAuthenticationSignUpListener listener);

    KiwiAuthenticationTimManagement tim();

    KiwiAuthenticationUolManagement uol();

    Future<LinkAccountCredentialResponse> linkAccountWithEmailAndPassword(String email, String password, boolean requiresVerification);

    /**
     * These overloads of the msisdn flows insert a Carrier between the msisdn and the remaining
     * arguments.
     */
    void signInWithMsisdn(Long msisdn, Carrier carrier, Integer limitOfAttempts, MsisdnPinAuthenticationSignInListener listener);

    void signInWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pincode, MsisdnPinAuthenticationSignInListener listener);

    Future<SignUpResponse> signUpWithEmailAndPassword(String email, String password, boolean requiresVerification);

    void signUpWithMsisdn(Long msisdn, Carrier carrier, Integer limitOfAttempts, MsisdnPinAuthenticationSignUpListener listener);

    void signUpWithMsisdnAndPincode(Long msisdn, Carrier carrier, String pincode, MsisdnPinAuthenticationSignUpListener listener);
}
