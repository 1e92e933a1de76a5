/*
 * Sends a Request through one shared OkHttpClient. The steps are: check the request, build the
 * okhttp request with its body and headers, run it synchronously, and wrap the reply. It never
 * throws. An invalid request, a missing URL or any exception produces an empty Response with code
 * 0, which isSuccessful treats as failure. The elapsed time is logged in finally on every path,
 * including the early returns.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

@Keep
public class KiwiHttpClient {

	/**
	 * One client for all calls, so its connection pool and timeouts (5s connect, 15s read) are
	 * shared.
	 */
	private static OkHttpClient client;

	static {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.connectTimeout(5, TimeUnit.SECONDS);
		builder.readTimeout(15, TimeUnit.SECONDS);
		client = builder.build();
	}

	public static Response call(RequestMethod method, Request request) {
		KLog.d(KiwiHttpClient.class, "KIWI_SDK", "Requesting \"{0}\" ({1}) [url={2}, contentType={3}, headers={4}]...",
				request.getDescription(), method, request.getUrl(), request.getContentType(), request.getHeaders());

		long t0 = System.currentTimeMillis();

		try {
			// valid is cleared by Request.withBody or withContentType when building failed.
			if (!request.valid) {
				KLog.d(KiwiHttpClient.class, "KIWI_SDK", "The request was not built successfully and request \"{0}\" will not be performed.",
						request.getDescription());
				return new Response();
			}
			if ((request.getUrl() == null) || (request.getUrl().trim().isEmpty())) {
				KLog.d(KiwiHttpClient.class, "KIWI_SDK", "The url to request was not built successfully and request \"{0}\" will not be performed.",
						request.getDescription());
				return new Response();
			}

			RequestBody requestBody = null;
			// okhttp rejects a GET that has a body and a POST that has none. Either case ends in
			// the generic catch below and returns an empty Response.
			if (request.body != null) {
				requestBody = RequestBody.create(request.getContentType(), request.body);
			}

			okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
			builder.url(request.getUrl());
			builder.method(method.name(), requestBody);

			Map<String, String> headers = request.getHeaders().toMap();
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				// header() replaces any earlier value with the same name, so each name is sent
				// once.
				builder.header(entry.getKey(), entry.getValue());
			}

			okhttp3.Request req = builder.build();
			// execute() blocks the calling thread until the response arrives or a timeout fires.
			okhttp3.Response httpResponse = client.newCall(req).execute();

			// The Response constructor reads the whole body into memory right away, which also
			// consumes the okhttp body.
			Response response = new Response(httpResponse);

			return response;

		} catch (SocketTimeoutException ex) {
			KLog.e(KiwiHttpClient.class, "KIWI_SDK", "SocketTimeout performing http call. Request=\"{0}\", URL={1}, Message={2}", request.getDescription(),
					request.getUrl(), ex.getMessage());

		} catch (Exception ex) {
			KLog.e(KiwiHttpClient.class, "KIWI_SDK", "Error performing http call. Request=\"{0}\", URL={1}, Message={2}", request.getDescription(),
					request.getUrl(), ex.getMessage(), ex);
		} finally {
			long t1 = System.currentTimeMillis();
			KLog.d(KiwiHttpClient.class, "KIWI_SDK", "Http call performed (in {0}ms) for \"{1}\".", t1 - t0, request.getDescription());
		}

		// Only reached after one of the catches above.
		return new Response();
	}

}
