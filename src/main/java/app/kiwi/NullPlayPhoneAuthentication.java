/*
 * Implements phone sign-in without doing any work. signInWithPlayPhone reports the call through
 * logNotInitialized and returns a CompletedFuture built with null. The future is cast through the
 * raw Future type to match the declared return type.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationPlayPhoneManagement;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;

import java.util.concurrent.Future;

public class NullPlayPhoneAuthentication extends EventDispatcher implements KiwiAuthenticationPlayPhoneManagement
{

    public NullPlayPhoneAuthentication()
    {
        super("NullKiwiAuthenticationPlayPhoneManagementImpl");
    }

    @Override
    public Future<SignInResponse> signInWithPlayPhone(final String phoneNumber)
    {
        this.logNotInitialized("signInWithPlayPhone");
        return (Future<SignInResponse>) (Future) new CompletedFuture(null);
    }
}
