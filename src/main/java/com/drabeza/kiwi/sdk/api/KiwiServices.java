/*
 * Declares three lookups: the country for a given string, the current country, and a date and
 * time. Each returns Future<Void> and reports through its listener.
 */
package com.drabeza.kiwi.sdk.api;

import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;
import java.util.concurrent.Future;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public interface KiwiServices {

    Future<Void> discoverCountry(String s, DiscoverGeolocationListener discovergeolocationlistener);

    Future<Void> discoverCurrentCountry(DiscoverGeolocationListener discovergeolocationlistener);

    Future<Void> retrieveDateTime(RetrieveDateTimeListener retrievedatetimelistener);
}
