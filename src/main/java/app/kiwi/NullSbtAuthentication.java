/*
 * Fills the SBT account interface while the SDK has not started. Each of the eight methods,
 * covering sign-in and sign-up (plain or with Facebook), profile, forgotten password and e-mail
 * verification, logs its own method name. Each returns a future that is already complete and holds
 * null. No argument is read or checked, so any input, null included, gives the same null result.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;

import java.util.concurrent.Future;

/**
 * SBT account calls of an SDK that did not start: each only logs and completes with null.
 */
public class NullSbtAuthentication extends EventDispatcher implements KiwiAuthenticationSbtManagement {

    public NullSbtAuthentication() {
        super("KiwiAuthenticationSbtManagement");
    }

    @Override
    public Future<SbtForgotPasswordResponse> forgotPassword(String email) {
        // The e-mail is not used, so no reset message is requested.
        logNotInitialized("forgotPassword");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<SbtGetProfileResponse> getProfile() {
        logNotInitialized("getProfile");
        return new CompletedFuture<>(null);
    }

    /**
     * The credentials are dropped unread, and get() returns null rather than a failed sign-in
     * status.
     */
    @Override
    public Future<SbtSignInResponse> signIn(String email, String password) {
        logNotInitialized("signIn");
        return new CompletedFuture<>(null);
    }

    /**
     * The Facebook token, id and e-mail are ignored; nothing is sent.
     */
    @Override
    public Future<SbtSignInResponse> signInWithFacebook(String facebookToken, String facebookId, String email) {
        logNotInitialized("signInWithFacebook");
        return new CompletedFuture<>(null);
    }

    /**
     * The request object is not inspected, so a null request is accepted.
     */
    @Override
    public Future<SbtSignUpResponse> signUp(SbtSignUpRequest request) {
        logNotInitialized("signUp");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<SbtSignUpResponse> signUpWithFacebook(String facebookToken, String facebookId, String name, String email, String profileImageUrl) {
        logNotInitialized("signUpWithFacebook");
        return new CompletedFuture<>(null);
    }

    /**
     * No profile change is made, and the caller gets null rather than an update status.
     */
    @Override
    public Future<SbtUpdateProfileResponse> updateProfile(SbtUpdateProfileRequest request) {
        logNotInitialized("updateProfile");
        return new CompletedFuture<>(null);
    }

    /**
     * A caller that calls get() receives null at once and must treat it as no answer.
     */
    @Override
    public Future<SbtVerifyEmailResponse> verifyEmail(String userEmail) {
        logNotInitialized("verifyEmail");
        return new CompletedFuture<>(null);
    }
}
