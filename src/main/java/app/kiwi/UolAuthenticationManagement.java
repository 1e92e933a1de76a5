/*
 * Exposes UOL authentication through the public API by delegating to the shared UolAuthenticator.
 * Starting the flow runs on the BackgroundExecutor pool and returns a Future, whose get rethrows
 * any failure wrapped in ExecutionException; parsing the callback URI runs on the caller's thread.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationUolManagement;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;

import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class UolAuthenticationManagement implements KiwiAuthenticationUolManagement {

	private final UolAuthenticator authenticator;

	public UolAuthenticationManagement(Context context) {
		this.authenticator = UolAuthenticator.getInstance(context);
	}

	@Override
	public String getWebViewCallbackUrlScheme() {
		// The same literal that TimAuthenticationManager passes to UriQueryParser when reading
		// callback queries.
		return "kwauth";
	}

	@Override
	public UolAuthenticationFlowResult parseAuthenticationResult(URI uri) {
		return authenticator.parseAuthenticationResult(uri);
	}

	@Override
	public Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow() {
		return BackgroundExecutor.submit(new Callable<UolStartAuthenticationFlowResponse>() {
			@Override
			public UolStartAuthenticationFlowResponse call() throws Exception {
				return authenticator.startAuthentication();
			}
		});
	}
}
