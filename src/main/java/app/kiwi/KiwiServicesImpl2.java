/*
 * Implements KiwiServices with calls that do no work. Each method logs its own name through
 * logNotInitialized and returns a CompletedFuture wrapping null. The listener arguments are never
 * called.
 */
package app.kiwi;

import com.drabeza.kiwi.sdk.api.KiwiServices;
import com.drabeza.kiwi.sdk.api.model.DiscoverGeolocationListener;
import com.drabeza.kiwi.sdk.api.model.RetrieveDateTimeListener;

import java.util.concurrent.Future;

public class KiwiServicesImpl2 extends EventDispatcher implements KiwiServices {
    
    public KiwiServicesImpl2()
    {
        super("KiwiServices");
    }
    
    @Override
    public Future<Void> discoverCountry(String s, DiscoverGeolocationListener discovergeolocationlistener)
    {
        logNotInitialized("discoverCountry");
        return new CompletedFuture(null);
    }
    
    @Override
    public Future<Void> discoverCurrentCountry(DiscoverGeolocationListener discovergeolocationlistener)
    {
        logNotInitialized("discoverCurrentCountry");
        return new CompletedFuture(null);
    }
    
    @Override
    public Future<Void> retrieveDateTime(RetrieveDateTimeListener retrievedatetimelistener)
    {
        logNotInitialized("retrieveDateTime");
        return new CompletedFuture(null);
    }
}
