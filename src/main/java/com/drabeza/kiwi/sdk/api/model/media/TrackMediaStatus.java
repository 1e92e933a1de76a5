/*
 * Outcome of a media tracking call: success, invalid parameters, or unknown error.
 */
package com.drabeza.kiwi.sdk.api.model.media;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public enum TrackMediaStatus {
    INVALID_PARAMETERS,
    SUCCESS,
    UNKNOWN_ERROR
}
