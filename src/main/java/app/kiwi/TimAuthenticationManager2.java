/*
 * Adapts the shared TimAuthenticationManager instance to the KiwiAuthenticationTimManagement
 * interface. Parsing a result URI runs on the caller's thread, while starting authentication is
 * handed to BackgroundExecutor and returned as a Future. uriScheme reports the fixed scheme
 * kwauth.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class TimAuthenticationManager2 implements KiwiAuthenticationTimManagement {

    private final TimAuthenticationManager authDelegate;

    public TimAuthenticationManager2(Context context) {
        this.authDelegate = TimAuthenticationManager.getInstance(context);
    }

    @Override
    public TimAuthenticationFlowResult parseAuthResult(URI result) {
        return authDelegate.parseAuthenticationResult(result);
    }

    @Override
    public Future<TimStartAuthenticationResponse> startAuth(final long requestId, final String phone) {
        // requestId and phone are final so the anonymous Callable can capture them. The delegate
        // call happens only when BackgroundExecutor runs the task.
        return BackgroundExecutor.submit(new Callable<TimStartAuthenticationResponse>() {
            @Override
            public TimStartAuthenticationResponse call() throws Exception {
                return authDelegate.startAuthentication(requestId, phone);
            }
        });
    }

    @Override
    public String uriScheme() {
        return "kwauth";
    }
}
