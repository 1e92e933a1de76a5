/*
 * A serializable request that holds one IP address. The address can be set with the plain setter
 * or with withIpAddress, which returns the same instance so calls can be chained.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.util.proguard.KeepGettersSetters;

import java.io.Serializable;

@KeepGettersSetters
public class DiscoverCountryRequest implements Serializable {

	private String ipAddress;

	public DiscoverCountryRequest withIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
		return this;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	@Override
	public String toString() {
		return "DiscoverCountryRequest{" +
				"ipAddress='" + ipAddress + '\'' +
				'}';
	}
}
