package com.drabeza.kiwi.sdk.util.http.parser;

import com.drabeza.kiwi.sdk.util.http.ContentType;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Writes a request model as body bytes of its content type; it may add headers.
 */
@Keep
public interface RequestBodyMarshaller<T> {

    ContentType getContentType();

    byte[] marshal(T object, Headers headers) throws Exception;
}
