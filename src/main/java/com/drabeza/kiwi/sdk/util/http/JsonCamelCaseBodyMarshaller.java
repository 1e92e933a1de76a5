/*
 * Same as JsonBodyMarshaller, but it keeps Java field names as written instead of converting them
 * to snake_case.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.map.ObjectMapper;

@Keep
public class JsonCamelCaseBodyMarshaller<T> extends JsonBodyMarshaller<T> {

	/**
	 * One mapper for the class, shared by every instance.
	 */
	private static ObjectMapper mapper = JsonUtils.getNewCamelCaseMapper();
	
	@Override
	public byte[] marshal(T object, Headers headers) {
		return JsonUtils.writeValueAsBytes(mapper, object);
	}

}
