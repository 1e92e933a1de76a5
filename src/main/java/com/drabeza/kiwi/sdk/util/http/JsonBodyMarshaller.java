/*
 * Serializes bodies with the shared snake_case mapper in JsonUtils and declares JSON as the
 * content type; the headers argument is not used. A failed serialization yields a null body.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class JsonBodyMarshaller<T> implements RequestBodyMarshaller<T> {

	@Override
	public ContentType getContentType() {
		return ContentType.APPLICATION_JSON;
	}

	@Override
	public byte[] marshal(T object, Headers headers) {
		return JsonUtils.writeValueAsBytes(object);
	}

}
