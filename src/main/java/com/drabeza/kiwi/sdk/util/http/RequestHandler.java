package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Turns the response of a request into a result: onSuccess for a 2xx answer, onError for any
 * other, and the default value when a handler throws.
 */
@Keep
public interface RequestHandler<T> {

    T getDefaultReturnValue();

    T onError(Response response);

    T onSuccess(Response response) throws Exception;
}
