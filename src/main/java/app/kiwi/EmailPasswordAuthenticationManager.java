/*
 * Working e-mail and password management. Each method wraps the matching AuthClient call in a
 * Callable, submits it to BackgroundExecutor and returns that Future at once. The request runs on
 * the executor's thread, and its result reaches the caller only through the Future. Arguments are
 * captured as final locals and passed on unchanged, so any check of the e-mail or password is left
 * to AuthClient.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Password reset and change and the confirmation e-mail of an e-mail account, off the caller's
 * thread; AuthClient makes each request.
 */
public class EmailPasswordAuthenticationManager implements KiwiAuthenticationEmailPasswordManagement {

    private final AuthClient client;

    public EmailPasswordAuthenticationManager(Context context) {
        // The AuthClient is fetched once, at construction, and reused by every call this manager
        // makes.
        this.client = AuthClient.getInstance(context);
    }

    @Override
    public Future<ForgotPasswordResponse> forgotPassword(final String email) {
        return BackgroundExecutor.submit(new Callable<ForgotPasswordResponse>() {
            @Override
            public ForgotPasswordResponse call() {
                // Runs on the executor's thread, not the caller's; the e-mail goes to AuthClient
                // untouched.
                return client.forgotPassword(email);
            }
        });
    }

    @Override
    public Future<ChangePasswordResponse> changePassword(final String password) {
        return BackgroundExecutor.submit(new Callable<ChangePasswordResponse>() {
            @Override
            public ChangePasswordResponse call() {
                return client.changePassword(password);
            }
        });
    }

    @Override
    public Future<ReSendConfirmationEmailResponse> resendConfirmationEmail(final String email) {
        return BackgroundExecutor.submit(new Callable<ReSendConfirmationEmailResponse>() {
            @Override
            public ReSendConfirmationEmailResponse call() {
                return client.resendConfirmationEmail(email);
            }
        });
    }
}
