/*
 * Collects HTTP header name/value pairs in a map, built through the static create method and
 * chained with* setters. KiwiHttpClient copies the map into the outgoing request. GzipUtils adds
 * Content-Encoding to the same object when it keeps compressed bytes.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class Headers {

	public static final String HEADER_AUTHENTICATION_TOKEN = "X-Auth-Token";
	public static final String HEADER_NEW_AUTHENTICATION_TOKEN = "X-Auth-New-Token";

	private Map<String, String> values = new HashMap<String, String>();

	/** Constructors are private, user static create method to instantiate.*/
	private Headers() {
	}

	public static Headers create() {
		return new Headers();
	}

	/**
	 * Values already in this instance win over those in the argument. If this has A=1 and the
	 * argument has A=2, B=3, the result is A=1, B=3. Afterwards this instance holds the argument's
	 * own map object, so later changes through either Headers are seen by both.
	 */
	public Headers putAll(Headers headers) {
		Map<String, String> valuesRetrieved = headers.toMap();

		// replace values
		valuesRetrieved.putAll(values);
		values = valuesRetrieved;

		return this;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter these headers.
	 */
	public Map<String, String> toMap() {
		return this.values;
	}

	@Override
	public String toString() {
		return values.toString();
	}

	/**
	 * Whatever string is passed is stored as the application key header value.
	 */
	public Headers withApplicationKey(String environment) {
		values.put("x-kiwi-application-key", environment);
		return this;
	}

	public Headers withAuthenticationToken(String authToken) {
		values.put(HEADER_AUTHENTICATION_TOKEN, authToken);
		return this;
	}

	public Headers withAvroSchemaVersion(int version) {
		values.put("x-kiwi-avro-schema-version", String.valueOf(version));
		return this;
	}

	public Headers withContentEnconding(ContentEncoding contentEncoding) {
		values.put("Content-Encoding", contentEncoding.getValue());
		return this;
	}

	public Headers withContentType(ContentType contentType) {
		values.put("Content-Type", contentType.getValue());
		return this;
	}

}
