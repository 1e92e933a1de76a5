package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Reads a JSON response body (snake_case names) into the given class; null if it can't.
 */
@Keep
public class JsonBodyUnmarshaller<T> implements ResponseBodyUnmarshaller<T> {

    protected final Class<T> clazz;

    public JsonBodyUnmarshaller(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T unmarshal(byte[] content) {
        return JsonUtils.readValue(content, clazz);
    }
}
