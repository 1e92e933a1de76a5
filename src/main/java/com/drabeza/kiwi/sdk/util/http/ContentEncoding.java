/*
 * Each constant holds the exact header token in value, so getValue on GZIP returns "gzip" and not
 * the enum name.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Values of the Content-Encoding header.
 */
@Keep
public enum ContentEncoding {
    GZIP("gzip");

    private final String value;

    ContentEncoding(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
