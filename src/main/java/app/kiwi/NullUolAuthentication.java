/*
 * Fills the UOL authentication interface while the SDK has not started: each of the three calls
 * logs its name and gives null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;

import java.net.URI;
import java.util.concurrent.Future;

/**
 * UOL authentication of an SDK that did not start: each call only logs.
 */
public class NullUolAuthentication extends EventDispatcher implements KiwiAuthenticationUolManagement {

    public NullUolAuthentication() {
        super("KiwiAuthenticationUolManagement");
    }

    /**
     * The two synchronous methods return null directly rather than inside a future, so callers
     * must check the value itself.
     */
    @Override
    public String getWebViewCallbackUrlScheme() {
        logNotInitialized("getWebViewCallbackUrlScheme");
        return null;
    }

    @Override
    public UolAuthenticationFlowResult parseAuthenticationResult(URI uri) {
        // The URI is not read, so any URI, null included, gives null.
        logNotInitialized("parseAuthenticationResult");
        return null;
    }

    @Override
    public Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow() {
        // Only the flow start returns a future, already complete and holding null.
        logNotInitialized("startAuthenticationFlow");
        return new CompletedFuture<>(null);
    }
}
