/*
 * Declares the UOL flow: startAuthenticationFlow returns a Future response,
 * getWebViewCallbackUrlScheme returns a scheme string, and parseAuthenticationResult maps a URI to
 * an UolAuthenticationFlowResult without a Future.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.uol.UolAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.uol.UolStartAuthenticationFlowResponse;
import java.net.URI;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationUolManagement {

    String getWebViewCallbackUrlScheme();

    UolAuthenticationFlowResult parseAuthenticationResult(URI uri);

    Future<UolStartAuthenticationFlowResponse> startAuthenticationFlow();
}
