/*
 * Describes one HTTP call. It is built fluently with withContentType, withHeaders and withBody,
 * then run with doGet or doPost, which hand it to KiwiHttpClient and route the Response to a
 * RequestHandler. Build errors never throw; they clear valid, so the client skips the call and the
 * handler takes the error path. Headers merge so that values already on the request win. The order
 * of withBody and withHeaders therefore keeps Content-Encoding either way.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.gzip.GzipUtils;
import com.drabeza.kiwi.sdk.util.http.parser.RequestBodyMarshaller;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import okhttp3.MediaType;

@Keep
public class Request {

	private final String description;
	private final String url;

	private MediaType contentType;
	private Headers headers;

	// byte array
	byte[] body;

	/**
	 * Starts true and is only ever set to false, so one build failure disables the request for
	 * good.
	 */
	boolean valid;

	public Request(String description, String url) {
		this.description = description;
		this.url = url;
		this.valid = true;
	}

	/**
	 * On 2xx it returns onSuccess's result. On any other outcome it calls onError but discards
	 * that return, giving getDefaultReturnValue instead. The default is also returned when
	 * onSuccess throws. With BooleanRequestHandler, a 200 returns TRUE and a 404 returns FALSE.
	 */
	protected <T> T handleResponse(Response response, RequestHandler<T> requestHandler) {
		if ((response != null) && response.isSuccessful()) {
			KLog.d(this, "KIWI_SDK", "Request \"{0}\" executed successfully.", description);

			try {
				return requestHandler.onSuccess(response);

			} catch (Exception ex) {
				KLog.e(this, "KIWI_SDK", "Error trying execute listener for onSuccess. Request {0}, message={1}.", description, ex.getMessage(), ex);
			}

		} else {
			KLog.d(this, "KIWI_SDK", "Request \"{0}\" does NOT executed successfully.", description);
			try {
				// Substitutes an empty Response so onError never receives null.
				requestHandler.onError(response != null ? response : new Response());
			} catch (Exception ex) {
				KLog.e(this, "KIWI_SDK", "Error trying execute listener for onError. Request \"{0}\", message={1}.", description, ex.getMessage(), ex);
			}
		}

		return requestHandler.getDefaultReturnValue();
	}

	/**
	 * Works like withHeaders without returning this: the argument becomes the request's headers
	 * and receives earlier values, which override its own on key clashes.
	 */
	public void addHeaders(Headers headers) {
		if (this.headers != null) {
			headers.putAll(this.headers);
		}
		this.headers = headers;
	}

	public <T> T doGet(RequestHandler<T> requestHandler) {
		Response response = KiwiHttpClient.call(RequestMethod.GET, this);

		return handleResponse(response, requestHandler);
	}

	public <T> T doPost(RequestHandler<T> requestHandler) {
		Response response = KiwiHttpClient.call(RequestMethod.POST, this);

		return handleResponse(response, requestHandler);
	}

	public MediaType getContentType() {
		return contentType;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Created lazily so marshallers and gzipIfBetter always have a Headers object to write into.
	 */
	public Headers getHeaders() {
		if (headers == null) {
			headers = Headers.create();
		}

		return headers;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The content type is set first, and the headers are passed to the marshaller so it can add
	 * entries before compression. GZIP compresses without touching the headers. GZIP_IF_BETTER
	 * sets Content-Encoding only when it keeps the compressed bytes. A null policy sends the body
	 * as marshalled.
	 */
	public <T> Request withBody(T model, RequestBodyMarshaller<T> marshaller, CompressPolicy compressPolicy) {
		try {
			withContentType(marshaller.getContentType());

			body = marshaller.marshal(model, getHeaders());

			if (compressPolicy != null) {
				if (compressPolicy == CompressPolicy.GZIP) {

					body = GzipUtils.gzip(body);

				} else if (compressPolicy == CompressPolicy.GZIP_IF_BETTER) {
					body = GzipUtils.gzipIfBetter(body, getHeaders());
				}

			}

		} catch (Exception ex) {
			KLog.e(this, "KIWI_SDK", "Error marshalling request body. message={0}", ex.getMessage(), ex);

			// Any exception here, including gzip on a null marshalled body, leaves the request
			// unsendable. body may already hold a partial result.
			valid = false;
		}

		return this;
	}

	/**
	 * A null argument or a type whose MediaType failed to parse marks the request invalid rather
	 * than throwing. Only the MediaType is stored; okhttp derives the Content-Type header from the
	 * request body.
	 */
	public Request withContentType(ContentType contentType) {
		try {
			this.contentType = contentType.getMediaType();

			if (this.contentType == null) {
				valid = false;
			}
		} catch (Exception ex) {
			valid = false;
		}

		return this;
	}

	public Request withHeaders(Headers headers) {
		if (this.headers != null) {
			headers.putAll(this.headers);
		}
		this.headers = headers;

		return this;
	}

}
