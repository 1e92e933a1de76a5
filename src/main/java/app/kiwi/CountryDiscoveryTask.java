/*
 * Runs one country lookup as a Callable on whatever executor submits it. It posts the IP address
 * to the discover-country endpoint, parses a successful answer with the client's unmarshaller into
 * a ClientGeolocation, and reports through the listener. A non-success status, a null parse result
 * or any exception all end in onError. The Void result is always null.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.util.http.BasicRequestHandler;
import com.drabeza.kiwi.sdk.util.http.CompressPolicy;
import com.drabeza.kiwi.sdk.util.http.JsonBodyMarshaller;
import com.drabeza.kiwi.sdk.util.http.Response;
import com.drabeza.kiwi.sdk.util.http.builder.BasicUrlBuilder;
import com.drabeza.kiwi.sdk.util.log.KLog;

import java.util.concurrent.Callable;

/**
 * Asks the server which country an IP address (the caller's own when null) is in.
 */
class CountryDiscoveryTask implements Callable<Void> {

    private final KiwiRestClient client;
    private final String ipAddress;
    private final DiscoverGeolocationListener listener;

    CountryDiscoveryTask(KiwiRestClient client, String ipAddress, DiscoverGeolocationListener listener) {
        this.client = client;
        this.ipAddress = ipAddress;
        this.listener = listener;
    }

    @Override
    public Void call() {
        try {
            // The endpoint URL is read from the client's settings store on each run.
            // GZIP_IF_BETTER compresses the JSON body only when compression makes it smaller.
            Response response = RequestFactory.createRequest(client.context, "discover-country",
                    new BasicUrlBuilder(client.store.getUrl(ApiEndpoint.DISCOVER_COUNTRY)).build())
                    .withBody(new DiscoverCountryRequest().withIpAddress(ipAddress),
                            new JsonBodyMarshaller<DiscoverCountryRequest>(), CompressPolicy.GZIP_IF_BETTER)
                    .doPost(new BasicRequestHandler());
            // Parsing is skipped when the status is not successful; a null geolocation from either
            // path goes to onError.
            ClientGeolocation geolocation = response.isSuccessful() ? response.body().asCustom(client.unmarshaller) : null;
            if (geolocation != null) {
                listener.onSuccess(geolocation.getGeolocation(), geolocation.getIpAddress());
            } else {
                listener.onError();
            }
        } catch (Exception e) {
            // The catch also covers an exception thrown by onSuccess, so a listener can see
            // onError after onSuccess in the same run.
            KLog.e(this, "KIWI_SDK", "Error discovering country. message={0}", e.getMessage(), e);
            listener.onError();
        }
        return null;
    }
}
