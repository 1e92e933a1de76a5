/*
 * Holds a Context, the SettingsStore for that context, and a JSON unmarshaller that turns response
 * bodies into ClientGeolocation. getInstance keeps one shared client.
 */
package app.kiwi;

import android.content.Context;

import com.drabeza.kiwi.sdk.util.http.JsonBodyUnmarshaller;
import com.drabeza.kiwi.sdk.util.http.parser.ResponseBodyUnmarshaller;

public class KiwiRestClient {

	final Context context;
	ResponseBodyUnmarshaller<ClientGeolocation> unmarshaller;
	private static KiwiRestClient instance;
	final SettingsStore store;

	public KiwiRestClient(Context context) {
		this.context = context;
		this.store = SettingsStore.getInstance(context);
		this.unmarshaller = new JsonBodyUnmarshaller<>(ClientGeolocation.class);
	}

	/**
	 * Only the first call's context is used, and the client stores its application context. Later
	 * calls return the same client whatever context they pass.
	 */
	public static KiwiRestClient getInstance(Context context) {
		if (instance == null) {
			instance = new KiwiRestClient(context.getApplicationContext());
		}
		return instance;
	}
}
