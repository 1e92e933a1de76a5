/*
 * Mutable serializable holder that pairs a Geolocation with an IP address string. Both fields
 * start null, and the setters store any value they are given without checking it.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.Geolocation;
import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class ClientGeolocation implements Serializable {

    private Geolocation geolocation;
    private String ipAddress;

    public Geolocation getGeolocation() {
        return this.geolocation;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
