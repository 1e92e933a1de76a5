/*
 * Declares an operator authentication flow in three calls: startAuth returns a Future with the URL
 * to open, uriScheme gives a scheme string, and parseAuthResult turns a returned URI into a status
 * result.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.auth.tim.TimAuthenticationFlowResult;
import com.drabeza.kiwi.sdk.api.model.auth.tim.TimStartAuthenticationResponse;
import java.net.URI;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiAuthenticationTimManagement {

    TimAuthenticationFlowResult parseAuthResult(URI result);

    Future<TimStartAuthenticationResponse> startAuth(long requestId, String phone);

    String uriScheme();
}
