package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Hands back the response itself, successful or not, for the caller to read; an empty response
 * when none came.
 */
@Keep
public class BasicRequestHandler implements RequestHandler<Response> {

    @Override
    public Response getDefaultReturnValue() {
        return new Response();
    }

    @Override
    public Response onError(Response response) {
        return response;
    }

    @Override
    public Response onSuccess(Response response) {
        return response;
    }
}
