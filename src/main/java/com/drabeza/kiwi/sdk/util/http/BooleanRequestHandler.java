/*
 * Reduces a request outcome to a Boolean: TRUE from onSuccess, FALSE otherwise. Through
 * Request.handleResponse, only a 2xx response whose onSuccess does not throw yields TRUE.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class BooleanRequestHandler implements RequestHandler<Boolean> {

	@Override
	public Boolean getDefaultReturnValue() {
		return Boolean.FALSE;
	}

	@Override
	public Boolean onError(Response response) {
		return Boolean.FALSE;
	}

	@Override
	public Boolean onSuccess(Response response) {
		return Boolean.TRUE;
	}

}
