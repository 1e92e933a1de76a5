/*
 * E-mail and password management returned when the SDK did not start. Each of the three calls logs
 * its own method name through the logNotInitialized it inherits from EventDispatcher, then returns
 * a CompletedFuture holding null. A caller's get() therefore returns at once with null instead of
 * a response object, so callers must handle a null result.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationEmailPasswordManagement;
import com.drabeza.kiwi.sdk.api.model.auth.email.ChangePasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ForgotPasswordResponse;
import com.drabeza.kiwi.sdk.api.model.auth.email.ReSendConfirmationEmailResponse;

import java.util.concurrent.Future;

/**
 * E-mail and password management of an SDK that did not start: each call only logs and completes
 * with null.
 */
public class EmailPasswordAuthImpl2 extends EventDispatcher implements KiwiAuthenticationEmailPasswordManagement {

    public EmailPasswordAuthImpl2() {
        super("KiwiAuthenticationEmailPasswordManagement");
    }

    @Override
    public Future<ForgotPasswordResponse> forgotPassword(String email) {
        logNotInitialized("forgotPassword");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<ChangePasswordResponse> changePassword(String password) {
        logNotInitialized("changePassword");
        return new CompletedFuture<>(null);
    }

    @Override
    public Future<ReSendConfirmationEmailResponse> resendConfirmationEmail(String email) {
        logNotInitialized("resendConfirmationEmail");
        return new CompletedFuture<>(null);
    }
}
