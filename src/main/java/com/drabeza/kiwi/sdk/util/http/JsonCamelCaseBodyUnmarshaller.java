/*
 * Reads response bytes into the class given to the constructor, using a mapper that keeps Java
 * field names. Null or malformed content yields null, as the JsonUtils contract defines.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.JsonUtils;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import org.codehaus.jackson.map.ObjectMapper;

@Keep
public class JsonCamelCaseBodyUnmarshaller<T> extends JsonBodyUnmarshaller<T> {

	private static ObjectMapper mapper = JsonUtils.getNewCamelCaseMapper();
	
	public JsonCamelCaseBodyUnmarshaller(Class<T> clazz) {
		super(clazz);

	}

	@Override
	public T unmarshal(byte[] content) {
		return JsonUtils.readValue(mapper, content, clazz);
	}

}
