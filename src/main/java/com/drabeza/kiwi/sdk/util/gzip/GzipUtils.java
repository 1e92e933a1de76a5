/*
 * Compresses request bodies with GZIP, either always or only when the result is smaller. The
 * conditional path also writes Content-Encoding into the given headers, so the header and the body
 * agree.
 */
package com.drabeza.kiwi.sdk.util.gzip;

import com.drabeza.kiwi.sdk.util.http.ContentEncoding;
import com.drabeza.kiwi.sdk.util.http.Headers;
import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

@Keep
public class GzipUtils {

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception ex) {
			KLog.d(GzipUtils.class, "KIWI_SDK", "Error closing resource. message={0}.", ex.getMessage());
		}
	}

	/**
	 * Closing the gzip stream writes its trailer, which is why the bytes are read only after the
	 * finally block closes it.
	 */
	public static byte[] gzip(byte[] content) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		GZIPOutputStream gzipOut = null;

		try {
			gzipOut = new GZIPOutputStream(output);
			gzipOut.write(content);
			gzipOut.flush();

		} finally {
			closeQuietly(gzipOut);
		}

		return output.toByteArray();
	}

	/**
	 * With a 10-byte body, gzip's fixed header and trailer make the output larger, so the original
	 * is returned and the headers stay untouched. Equal lengths keep the gzipped bytes. On
	 * IOException the original body is returned and no header is added.
	 */
	public static byte[] gzipIfBetter(byte[] content, Headers headers) {
		try {
			byte[] gzipContent = gzip(content);

			// if content has length minor than gzip content
			if (content.length < gzipContent.length) {
				KLog.d(GzipUtils.class, "KIWI_SDK", "The ungzipped lenght ({0}) is minor than gzipped ({1}.", content.length, gzipContent.length);
				return content;
			}

			headers.withContentEnconding(ContentEncoding.GZIP);

			return gzipContent;

		} catch (IOException ex) {
			KLog.e(GzipUtils.class, "KIWI_SDK", "Error applying gzip on request body. message={0}", ex.getMessage(), ex);

		}

		return content;
	}

}
