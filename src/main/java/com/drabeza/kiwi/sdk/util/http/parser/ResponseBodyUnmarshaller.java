package com.drabeza.kiwi.sdk.util.http.parser;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Reads response body bytes into a model.
 */
@Keep
public interface ResponseBodyUnmarshaller<T> {

    T unmarshal(byte[] content) throws Exception;
}
