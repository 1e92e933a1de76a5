/*
 * Wraps an okhttp response, or the absence of one. The no-argument form stands for a request that
 * was never sent or failed, and it reports code 0 and an empty body. The body is read eagerly when
 * the object is constructed.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.net.HttpURLConnection;


@Keep
public class Response {

	private okhttp3.Response httpResponse;

	private final ResponseBody responseBody;

	public Response() {
		responseBody = new ResponseBody(null);
	}

	public Response(okhttp3.Response httpResponse) {
		this.httpResponse = httpResponse;
		this.responseBody = new ResponseBody(httpResponse.body());
	}

	public ResponseBody body() {
		return responseBody;
	}

	public int code() {
		// Returns 0 when there is no underlying response, so isSuccessful is false for it.
		return httpResponse != null ? httpResponse.code() : 0;
	}

	public boolean isSuccessful() {
		int statusCode = code();
		// Only 200 to 299 count as success. A 301 or 404 fails, as does 0 from an empty Response.
		return (statusCode >= HttpURLConnection.HTTP_OK) && (statusCode < HttpURLConnection.HTTP_MULT_CHOICE);
	}

	/**
	 * Returns null when no call was made or when the header is absent.
	 */
	public String retrieveHeader(String headerName) {
		if (httpResponse != null) {
			return httpResponse.header(headerName, null);
		}

		return null;
	}

}
