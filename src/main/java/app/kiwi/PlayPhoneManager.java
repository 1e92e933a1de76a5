/*
 * Public PlayPhone sign-in. Each call is handed to the background executor, which runs the shared
 * auth client's sign-in with the given phone number and passes its result through the future.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationPlayPhoneManagement;
import com.drabeza.kiwi.sdk.api.model.auth.SignInResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Sign-in with a PlayPhone token, off the caller's thread.
 */
public class PlayPhoneManager implements KiwiAuthenticationPlayPhoneManagement {

    private final AuthClient client;

    public PlayPhoneManager(Context context) {
        this.client = AuthClient.getInstance(context);
    }

    @Override
    public Future<SignInResponse> signInWithPlayPhone(final String phoneNumber) {
        // phoneNumber is declared final so the anonymous callable can capture it; it is passed on
        // without a check.
        return BackgroundExecutor.submit(new Callable<SignInResponse>() {
            @Override
            public SignInResponse call() {
                return client.signInWithPlayPhone(phoneNumber);
            }
        });
    }
}
