/*
 * Geolocation lookup callbacks; success passes a Geolocation and an IP address string, while
 * onError passes nothing.
 */
package com.drabeza.kiwi.sdk.api.model;


import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface DiscoverGeolocationListener {

    void onSuccess(Geolocation geolocation, String ipAddress);

    void onError();
}
