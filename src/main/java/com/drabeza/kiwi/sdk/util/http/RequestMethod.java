/*
 * The HTTP verbs a request can be sent with: only GET and POST.
 */
package com.drabeza.kiwi.sdk.util.http;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum RequestMethod {
    GET,
    POST
}
