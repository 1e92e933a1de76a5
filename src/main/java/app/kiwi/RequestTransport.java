package app.kiwi;

import java.io.IOException;

/**
 * A request/response transport layer.
 */
public interface RequestTransport
		   {
	/**
	 * Sets the listener for this transport; may throw IOException.
	 */
	void setListener(TransportListener listener) throws IOException;

	/** Returns a sink where the request body can be written. */
	DataSink createRequestBody(Request request, long contentLength) throws IOException;

	/** Finishes writing the request. */
	void finishRequest() throws IOException;

	/** Writes the outgoing request headers. */
	void writeRequestHeaders(Request request) throws IOException;

	/** Reads the response's headers. */
	Response.Builder readResponseHeaders() throws IOException;

	/** Returns the body of the response. */
	ResponseBody2 openResponseBody(Response response) throws IOException;

	/**
	 * Cancels the work tied to the handle; unlike the other methods, it declares no IOException.
	 */
	void cancel(CancelHandle handle);
}
