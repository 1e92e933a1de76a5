/*
 * Implements KiwiAuthenticationTimManagement without doing any authentication work. Each method
 * calls the inherited logNotInitialized with its own name and returns an empty value of the
 * required type.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiAuthenticationTimManagement;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;

import java.net.URI;
import java.util.concurrent.Future;

public class TimAuthenticationManagement extends EventDispatcher implements KiwiAuthenticationTimManagement {
	public TimAuthenticationManagement() {
		// Passes the interface name to EventDispatcher.
		super("KiwiAuthenticationTimManagement");
	}
	
	@Override
	public TimAuthenticationFlowResult parseAuthResult(URI uri) {
		logNotInitialized("parseAuthResult");
		return new TimAuthenticationFlowResult();
	}
	@Override
	public Future<TimStartAuthenticationResponse> startAuth(long sessionTimeout, String appName) {
		logNotInitialized("startAuth");
		TimStartAuthenticationResponse res = new TimStartAuthenticationResponse();
		// Returned already wrapped, so callers get a Future and no background work is started
		// here.
		return new CompletedFuture(res);
	}
	@Override
	public String uriScheme() {
		logNotInitialized("uriScheme");
		// Empty string, not null, is returned.
		return "";
	}

}
