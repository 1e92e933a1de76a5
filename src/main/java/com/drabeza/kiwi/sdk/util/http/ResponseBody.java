/*
 * Holds the entire response body as one String, read at construction. It is null when there was no
 * okhttp body or reading it failed.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.proguard.Keep;


@Keep
public class ResponseBody {

	private String content;

	public ResponseBody(okhttp3.ResponseBody responseBody) {
		try {
			// A null responseBody raises a NullPointerException here, which the catch turns into
			// null content.
			this.content = responseBody.string();
		} catch (Exception ex) {
			this.content = null;
		}
	}

	public byte[] asBytes() {
		// getBytes() uses the platform default charset, which is UTF-8 on Android.
		return content == null ? null : content.getBytes();
	}

	public <T> T asCustom(ResponseBodyUnmarshaller<T> unmarshaller) {
		try {
			// Passes null bytes when the content is null. Any exception thrown by the unmarshaller
			// is swallowed and becomes null.
			return unmarshaller.unmarshal(asBytes());
		} catch (Exception ex) {
			return null;
		}
	}

	public String asString() {
		return content;
	}

}
