package com.drabeza.kiwi.sdk.util.http.builder;

import android.net.Uri;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

import app.kiwi.NullUrlBuilder;

@Keep
public abstract class UrlBuilder {

	protected Uri.Builder builder;

	protected UrlBuilder(String baseUrl) {
		Uri uri = Uri.parse(baseUrl);
		this.builder = uri.buildUpon();
	}

	public static UrlBuilder create(String baseUrl) {
		try {
			return new BasicUrlBuilder(baseUrl);
		} catch (Exception e) {
			return new NullUrlBuilder();
		}
	}

	/**
	 * Adds an optional query parameter. A null value is simply ignored.
	 * @param name the name of the parameter
	 * @param value the value of the parameter
	 */
	public abstract UrlBuilder addQueryParameter(String name, String value);

	public abstract UrlBuilder addQueryParameter(String name, String value, boolean mandatory);

	public abstract String build();

}
