/*
 * Holds a single country code string as a plain value object, with toString printing it for logs;
 * no format is checked when it is set.
 */
package com.drabeza.kiwi.sdk.api.model;

import com.drabeza.kiwi.sdk.util.proguard.Keep;

@Keep
public class Geolocation {

    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        return "Geolocation{" +
                "countryCode='" + countryCode + '\'' +
                '}';
    }
}
