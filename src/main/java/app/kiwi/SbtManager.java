/*
 * Exposes the SBT account calls (sign-in, sign-up with email or Facebook, profile, password reset
 * and email verification) as Futures. Each method wraps exactly one call on the shared
 * SbtAuthManager in a Callable and submits it to BackgroundExecutor. The caller's thread returns
 * at once, and the response is read through the Future.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationSbtManagement;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtGetProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignInResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtSignUpResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileRequest;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtUpdateProfileResponse;
import com.drabeza.kiwi.sdk.api.model.auth.sbt.SbtVerifyEmailResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * SBT account calls run off the caller's thread; SbtAuthManager makes each request.
 */
public class SbtManager implements KiwiAuthenticationSbtManagement {

    /**
     * Shared SbtAuthManager instance, taken once in the constructor.
     */
    private final SbtAuthManager client;

    public SbtManager(Context context) {
        this.client = SbtAuthManager.getInstance(context);
    }

    @Override
    public Future<SbtForgotPasswordResponse> forgotPassword(final String email) {
        return BackgroundExecutor.submit(new Callable<SbtForgotPasswordResponse>() {
            @Override
            public SbtForgotPasswordResponse call() {
                return client.forgotPassword(email);
            }
        });
    }

    @Override
    public Future<SbtGetProfileResponse> getProfile() {
        return BackgroundExecutor.submit(new Callable<SbtGetProfileResponse>() {
            @Override
            public SbtGetProfileResponse call() {
                return client.getProfile();
            }
        });
    }

    @Override
    public Future<SbtSignInResponse> signIn(final String email, final String password) {
        return BackgroundExecutor.submit(new Callable<SbtSignInResponse>() {
            @Override
            public SbtSignInResponse call() {
                return client.signIn(email, password);
            }
        });
    }

    @Override
    public Future<SbtSignInResponse> signInWithFacebook(final String facebookToken, final String facebookId, final String email) {
        return BackgroundExecutor.submit(new Callable<SbtSignInResponse>() {
            @Override
            public SbtSignInResponse call() {
                return client.signInWithFacebook(facebookToken, facebookId, email);
            }
        });
    }

    @Override
    public Future<SbtSignUpResponse> signUp(final SbtSignUpRequest request) {
        return BackgroundExecutor.submit(new Callable<SbtSignUpResponse>() {
            @Override
            public SbtSignUpResponse call() {
                return client.signUp(request);
            }
        });
    }

    @Override
    public Future<SbtSignUpResponse> signUpWithFacebook(final String facebookToken, final String facebookId, final String name, final String email, final String profileImageUrl) {
        return BackgroundExecutor.submit(new Callable<SbtSignUpResponse>() {
            @Override
            public SbtSignUpResponse call() {
                return client.signUpWithFacebook(facebookToken, facebookId, name, email, profileImageUrl);
            }
        });
    }

    @Override
    public Future<SbtUpdateProfileResponse> updateProfile(final SbtUpdateProfileRequest request) {
        return BackgroundExecutor.submit(new Callable<SbtUpdateProfileResponse>() {
            @Override
            public SbtUpdateProfileResponse call() {
                return client.updateProfile(request);
            }
        });
    }

    @Override
    public Future<SbtVerifyEmailResponse> verifyEmail(final String userEmail) {
        return BackgroundExecutor.submit(new Callable<SbtVerifyEmailResponse>() {
            @Override
            public SbtVerifyEmailResponse call() {
                return client.verifyEmail(userEmail);
            }
        });
    }
}
