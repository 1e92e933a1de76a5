package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

/**
 * Whether a request body is sent as it is, gzipped, or gzipped only when that makes it smaller.
 */
@Keep
public enum CompressPolicy {
    NOTHING,
    GZIP,
    GZIP_IF_BETTER
}
