/*
 * Lists the body content types, each pairing its header string with an okhttp MediaType parsed
 * once when the enum loads.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;
import com.drabeza.kiwi.sdk.util.proguard.KeepClassMemberNames;

import okhttp3.MediaType;

@Keep
@KeepClassMemberNames
public enum ContentType {

	APPLICATION_JSON("application/json"),
	AVRO_BINARY("avro/binary");

	String value;

	MediaType mediaType;

	ContentType(String value) {
		this.value = value;

		try {
			// If the value cannot be parsed, mediaType stays null. Request.withContentType then
			// marks the request invalid, so it is never sent.
			this.mediaType = MediaType.parse(value);
		} catch (Exception ex) {
			KLog.e(ContentType.class, "KIWI_SDK", "Error building mediaType for okHttp. value={0}, message={1}", value, ex.getMessage(), ex); 
		}
	}

	public MediaType getMediaType() {
		return mediaType;
	}

	public String getValue() {
		return value;
	}

}
