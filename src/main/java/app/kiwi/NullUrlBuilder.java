package app.kiwi;

import com.drabeza.kiwi.sdk.util.http.builder.UrlBuilder;

/**
 * Stands for a URL that could not be parsed: it takes parameters and builds null, so the request
 * is not sent.
 */
public class NullUrlBuilder extends UrlBuilder {

    public NullUrlBuilder() {
        super("");
    }

    @Override
    public UrlBuilder addQueryParameter(String name, String value) {
        return this;
    }

    @Override
    public UrlBuilder addQueryParameter(String name, String value, boolean mandatory) {
        return this;
    }

    @Override
    public String build() {
        return null;
    }
}
