/*
 * Runs a request callable only when the device reports connectivity, and turns every failure into
 * the caller's default value. It never throws. Going offline is logged at debug level, while other
 * errors are logged as errors with their stack trace.
 */
package com.drabeza.kiwi.sdk.util.http;

import android.content.Context;

import com.drabeza.kiwi.sdk.context.system.SystemInformation;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.util.concurrent.Callable;

import app.kiwi.NoConnectionException;

@Keep
public class HttpRequestExecutor {

	public static <T> T postRequest(String requestName, Context context, T defaultReturn, Callable<T> request) {
		try {
			// conectivity validation
			SystemInformation systemInfo = new SystemInformation(context);
			// The NoConnectionException catch below handles the offline case, so request.call() is
			// skipped then.
			systemInfo.assertConnectivity();

			KLog.d(HttpRequestExecutor.class, "KIWI_SDK", "Executing {0} http request", requestName);

			return request.call();
		} catch (NoConnectionException ex) {
			KLog.d(HttpRequestExecutor.class, "KIWI_SDK", "Device is not connected to the internet. The request {0} will not be performed now.",
					requestName);

		} catch (Exception ex) {
			KLog.e(HttpRequestExecutor.class, "KIWI_SDK", "Error trying execute the request {0}. message={1}", requestName, ex.getMessage(), ex);

		}

		// Reached on every failure path, including an offline device and any exception thrown by
		// the callable.
		return defaultReturn;
	}

}
