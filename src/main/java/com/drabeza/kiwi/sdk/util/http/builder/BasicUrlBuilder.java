package com.drabeza.kiwi.sdk.util.http.builder;

import android.net.Uri;

import com.drabeza.kiwi.sdk.util.log.KLog;
import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class BasicUrlBuilder extends UrlBuilder {

	public BasicUrlBuilder(String url) {
		super(url);
	}

	@Override
	public UrlBuilder addQueryParameter(String name, String value) {
		return addQueryParameter(name, value, false);
	}

	@Override
	public String build() {
		try {
			Uri uri = builder.build();
			String url = uri.toString();
			return url;
		} catch (Exception e) {
			KLog.e(this, "KIWI_SDK", "Error building url. message={0}", e.getMessage(), e);
			return null;
		}
	}

	@Override
	public UrlBuilder addQueryParameter(String name, String value, boolean mandatory) {
		if (value != null) {
			builder.appendQueryParameter(name, value);
		} else if (mandatory) {
			throw new IllegalArgumentException("Missing mandatory parameter: " + name);
		}
		return this;
	}

}
