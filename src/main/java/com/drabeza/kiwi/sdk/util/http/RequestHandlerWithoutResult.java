/*
 * Adapts RequestHandler<Void> to two void callbacks that subclasses implement. doGet or doPost
 * with this handler always returns null, whatever the outcome.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public abstract class RequestHandlerWithoutResult implements RequestHandler<Void> {

	@Override
	public Void onError(Response response) {
		handleError(response);

		return null;
	}

	@Override
	public Void onSuccess(Response response) {
		handleSuccess(response);

		return null;
	}

	@Override
	public Void getDefaultReturnValue() {
		return null;
	}

	public abstract void handleError(Response response);

	public abstract void handleSuccess(Response response);

}
